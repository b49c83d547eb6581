/*
 * Turns a lottery result's Detail object into JSON text with Gson and back, so greenDAO can keep
 * it in one TEXT column; null maps to null both ways.
 */
package app.lottery.db.dao;

import com.google.gson.Gson;

import org.greenrobot.greendao.converter.PropertyConverter;

public class ExtraJsonConverter implements PropertyConverter<LotteryResultBean.Detail, String> {
    public ExtraJsonConverter() {
    }

    @Override
    public String convertToDatabaseValue(LotteryResultBean.Detail entityProperty) {
        if (entityProperty == null) {
            return null;
        } else {
            // Gson names the JSON keys after Detail's fields, so renaming a field leaves it unread
            // in rows already stored.
            Gson gson = new Gson();
            return gson.toJson(entityProperty);
        }
    }

    /**
     * The reverse: null stays null, other text is read back with Gson.
     */
    @Override
    public LotteryResultBean.Detail convertToEntityProperty(String databaseValue) {
        return databaseValue == null ? null : new Gson().fromJson(databaseValue, LotteryResultBean.Detail.class);
    }
}
