package app.config;

/**
 * Both tags start empty and are non-final, so they can be reassigned.
 */
public class AppConstants {

    public static String tagPrefix = "";
    public static String tagSuffix = "";
}
