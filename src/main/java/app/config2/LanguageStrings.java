/*
 * Reads a bundled JSON asset of translations once, when instance is first created, and answers
 * lookups from it by returning each entry's "en" text.
 */
package app.config2;

import app.common.android.support.ui.widget.util.ToastUtils;

import com.pelmebex.phf.application.LotteryApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Internationalized strings
 */
public class LanguageStrings {

    public static final LanguageStrings instance = new LanguageStrings();

    public JSONObject json;

    public LanguageStrings() {
        String str = ToastUtils.readAsset(LotteryApplication.instance, "LanguageDocument-PH.json");
        try {
            json = new JSONObject(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String translate(String key) {
        String value = null;
        try {
            // Example: with {"hello":{"en":"Hello"}}, translate("hello") returns "Hello"; a
            // missing key or a missing "en" field throws JSONException, so null comes back.
            value = instance.json.getJSONObject(key).getString("en");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }
}
