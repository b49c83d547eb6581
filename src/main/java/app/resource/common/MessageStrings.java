/*
 * Holds the fixed English texts of the list and status views in a static map, filled once when
 * Store is first loaded. The values are typed Object, so each read needs a String cast, and an
 * unknown key gives null.
 */
package app.resource.common;

import java.util.HashMap;
import java.util.Map;

/**
 * Texts shown by the list header, footer and status views, looked up by key.
 */
public final class MessageStrings {

    public static class Store {
        /** Key to text. Callers cast the values to String. */
        public static final Map<String, Object> values = new HashMap<String, Object>();

        static {
            // Other code reads these keys by exact name, so renaming one here makes its lookup
            // return null.
            values.put("KEY_LOADING", "Loading...");
            values.put("KEY_REFRESH_DONE", "Refresh complete");
            values.put("KEY_PULL_TO_REFRESH", "Pull down to refresh");
            values.put("KEY_RELEASE_TO_LOAD", "Release to refresh");
            values.put("KEY_LOAD_MORE_FINISHED", "Loaded");
            values.put("KEY_NO_MORE", "No more data");
            values.put("KEY_CLICK_TO_REFRESH", "Tap to refresh");
            values.put("KEY_LOAD_MORE_ERROR", "Failed to load, tap to retry");
            values.put("KEY_SERVER_ERROR", "Server error, please try again later");
            values.put("KEY_NO_DATA", "No data");
            values.put("KEY_NETWORK_ERROR", "Network error, please check your connection");
        }
    }
}
