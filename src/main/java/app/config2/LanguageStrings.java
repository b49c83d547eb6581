package app.config2;

import b.d.a.a.d.n.r.b_2;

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
        String str = b_2.a(LotteryApplication.instance, "LanguageDocument-PH.json");
        try {
            json = new JSONObject(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String translate(String key) {
        String value = null;
        try {
            value = instance.json.getJSONObject(key).getString("en");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }
}
