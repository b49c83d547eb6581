/*
 * Keeps one shared default SharedPreferences and an editor for it; both fields stay null until
 * init runs with a Context.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsManager {

    public static PrefsManager INSTANCE = new PrefsManager();

    public SharedPreferences sharedPreferences;
    public SharedPreferences.Editor editor;

    /**
     * Each call replaces both fields, so an editor with unapplied changes is dropped.
     */
    public void init(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = sharedPreferences.edit();
    }
}
