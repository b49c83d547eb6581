/*
 * Holds a library name and a version string that never change, with equality, hashing and text
 * form built from both fields.
 */
package library.version;

/**
 * An immutable {@link library.version.LibraryVersion}.
 * 类库版本
 */
public final class LibraryVersionValue extends LibraryVersion {
	/**
	 * The library name.
	 * 类库名称
	 */
	public final String libraryName;

	/**
	 * The library version.
	 * 类库版本
	 */
	public final String version;

	/**
	 * Both arguments are required; a null name is checked first, and each null throws a
	 * NullPointerException that names the missing field.
	 */
	public LibraryVersionValue(String libraryName, String version) {
		if (libraryName == null) {
			throw new NullPointerException("Null libraryName");
		}
		this.libraryName = libraryName;
		if (version == null) {
			throw new NullPointerException("Null version");
		}
		this.version = version;
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (o instanceof LibraryVersion) {
			LibraryVersion that = (LibraryVersion) o;
			// Equal only when the name and version strings both match exactly, with case taken
			// into account.
			return libraryName.equals(((LibraryVersionValue) that).libraryName)
					&& version.equals(((LibraryVersionValue) that).version);
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Multiplication binds tighter than XOR, so this computes ((name hash ^ 1000003) *
		// 1000003) ^ version hash, and int overflow wraps silently.
		return (libraryName.hashCode() ^ 1000003) * 1000003 ^ version.hashCode();
	}

	@Override
	public String toString() {
		return "LibraryVersion{libraryName=" + libraryName + ", version=" + version + "}";
	}
}
