/*
 * Converts a list of strings into one comma-joined text value for the database and back. A null
 * value passes through unchanged in either direction.
 */
package app.lottery.db.dao;

import org.greenrobot.greendao.converter.PropertyConverter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stores a list of strings as one comma-joined column value.
 */
public class StringListConverter implements PropertyConverter<List<String>, String> {

    @Override
    public String convertToDatabaseValue(List<String> entityProperty) {
        return entityProperty == null ? null : String.join(",", entityProperty);
    }

    @Override
    public List<String> convertToEntityProperty(String databaseValue) {
        // Reading splits on every comma, so an item that itself holds a comma comes back as two
        // items. The ArrayList copy makes the result resizable.
        return databaseValue == null ? null : new ArrayList<>(Arrays.asList(databaseValue.split(",")));
    }
}
