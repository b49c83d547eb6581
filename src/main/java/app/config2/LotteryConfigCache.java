/*
 * Builds a map from lottery key to LotteryConfigBean by reading a bundled JSON asset once, when
 * instance is created, and hands entries out through getConfig.
 */
package app.config2;

import app.common.android.support.ui.widget.util.ToastUtils;

import com.google.gson.Gson;
import com.pelmebex.phf.application.LotteryApplication;
import com.pelmebex.phf.bean.LotteryConfigBean;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 彩种配置缓存
 */
public class LotteryConfigCache {

    public static final LotteryConfigCache instance = new LotteryConfigCache();
    public HashMap<String, LotteryConfigBean> configs = new HashMap<>();

    public LotteryConfigCache() {
        String str = ToastUtils.readAsset(LotteryApplication.instance, "LotteryResult-PH.json");
        try {
            JSONObject json = new JSONObject(str);
            Iterator<String> iterator = json.keys();
            Gson gson = new Gson();
            // Each top-level value must be an object for Gson to map to a bean; if one fails, the
            // catch ends the loop, but entries already put stay in configs.
            while (iterator.hasNext()) {
                String key = iterator.next();
                LotteryConfigBean item = gson.fromJson(json.getJSONObject(key).toString(), LotteryConfigBean.class);
                configs.put(key, item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for a key absent from the asset or never reached because parsing failed
     * earlier.
     */
    public static LotteryConfigBean getConfig(String lotteryKey) {
        return instance.configs.get(lotteryKey);
    }
}
