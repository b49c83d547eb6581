package app.config;

/**
 * Both values start empty and are non-final, so they can be reassigned.
 */
public class AppConstants {

    public static String packageName = "";
    public static String versionName = "";
}
