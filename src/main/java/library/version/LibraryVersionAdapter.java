/*
 * Merges a fixed list of versions with the live registry list each time getVersions is called,
 * keeping the given list's order first.
 */
package library.version;

import java.util.ArrayList;
import java.util.List;

/**
 * Gives back the library versions a context held together with the registry's, each once.
 */
public final class LibraryVersionAdapter {
    public final List<LibraryVersion> versions;
    public final LibraryVersionRegistry registry;

    public LibraryVersionAdapter(List<LibraryVersion> versions, LibraryVersionRegistry registry) {
        // Both references are stored as given, so later changes to either list show in the next
        // getVersions.
        this.versions = versions;
        this.registry = registry;
    }

    public List<LibraryVersion> getVersions() {
        List<LibraryVersion> all = new ArrayList<>(versions);
        for (LibraryVersion version : registry.versions) {
            // contains uses equals, so a registry entry equal to one already present is skipped.
            // Duplicates within the given list are kept.
            if (!all.contains(version)) {
                all.add(version);
            }
        }
        return all;
    }
}
