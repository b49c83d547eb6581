/*
 * One eagerly built shared instance holds a CopyOnWriteArrayList, so threads can add versions
 * while others iterate a snapshot without a ConcurrentModificationException.
 */
package library.version;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The process-wide list of registered library versions.
 */
public final class LibraryVersionRegistry {
    public static final LibraryVersionRegistry instance = new LibraryVersionRegistry();

    public final List<LibraryVersion> versions = new CopyOnWriteArrayList<>();

    public static LibraryVersionRegistry getInstance() {
        return instance;
    }
}
