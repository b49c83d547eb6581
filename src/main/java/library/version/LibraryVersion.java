package library.version;

/**
 * A library's name and version; LibraryVersionValue is the immutable form.
 */
public abstract class LibraryVersion {
}
