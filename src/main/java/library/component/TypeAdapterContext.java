/*
 * Holds an ordered copy of the entries passed in and lets a factory pull out those of one type
 * with getAll.
 */
package library.component;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The entries a factory builds from.
 */
public class TypeAdapterContext {
    public final List<Object> entries;

    public TypeAdapterContext(Object... entries) {
        // Copying into a new list means later writes to the caller's varargs array do not show
        // here.
        this.entries = new ArrayList<>(Arrays.asList(entries));
    }

    /**
     * Every entry of the given type, in the order they were given.
     */
    public <T> List<T> getAll(Class<T> type) {
        List<T> all = new ArrayList<>();
        for (Object entry : entries) {
            // isInstance also matches subclasses and is false for null entries, so nulls are never
            // returned.
            if (type.isInstance(entry)) {
                all.add(type.cast(entry));
            }
        }
        return all;
    }
}
