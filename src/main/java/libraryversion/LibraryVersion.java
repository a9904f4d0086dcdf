/*
 * Immutable LibraryInfo holding a non-null name and version. The constructor rejects null for
 * either with NullPointerException, so equals and hashCode can call methods on both fields without
 * checks. equals accepts any LibraryInfo whose getters match, and hashCode mixes both field hashes
 * so that equal values hash alike.
 */
package libraryversion;

import androidx.activity.e_2;

public final class LibraryVersion extends LibraryInfo {
    public final String libraryName;
    public final String version;

    public LibraryVersion(String libraryName, String version) {
        if (libraryName == null) {
            throw new NullPointerException("Null libraryName");
        } else {
            this.libraryName = libraryName;
            if (version == null) {
                throw new NullPointerException("Null version");
            } else {
                this.version = version;
            }
        }
    }

    @Override
    public final String getLibraryName() {
        return this.libraryName;
    }

    @Override
    public final String getVersion() {
        return this.version;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o instanceof LibraryInfo) {
            LibraryInfo other = (LibraryInfo) o;
            return this.libraryName.equals(other.getLibraryName()) && this.version.equals(other.getVersion());
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return ((this.libraryName.hashCode() ^ 1000003) * 1000003) ^ this.version.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("LibraryVersion{libraryName=");
        builder.append(this.libraryName);
        builder.append(", version=");

        // Hands the builder, the version and the closing brace to e_2.e, whose result is returned
        // as the text.
        return e_2.e(builder, this.version, "}");
    }

}
