package app.lottery.db.dao;

import com.google.gson.Gson;

public class ExtraJsonConverter implements f.a.a.f.a_2<LotteryResultBean2.Detail, String> {
    public ExtraJsonConverter() {
    }

    /**
     * A null Detail gives null; any other Detail becomes its Gson JSON text.
     */
    public String a(LotteryResultBean2.Detail entityProperty) {
        if (entityProperty == null) {
            return null;
        } else {
            Gson gson = new Gson();
            return gson.toJson(entityProperty);
        }
    }
}
