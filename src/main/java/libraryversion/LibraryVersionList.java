/*
 * Produces a space-separated list of name/version pairs. The libraries given at construction are
 * joined once and kept in versions, and getHeaderValue appends the libraries currently held in
 * store. Example: a set of a/1 and b/2 joins to a/1 b/2.
 */
package libraryversion;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

public final class LibraryVersionList implements VersionSource {
    public final String versions;
    public final VersionStore store;

    public LibraryVersionList(Set<LibraryInfo> libraries, VersionStore store) {
        this.versions = joinVersions(libraries);
        this.store = store;
    }

    public static String joinVersions(Set<LibraryInfo> libraries) {
        StringBuilder sb = new StringBuilder();

        for(Iterator<LibraryInfo> it = libraries.iterator(); it.hasNext(); ) {
            LibraryInfo lib = it.next();
            sb.append(lib.getLibraryName())
                    .append('/')
                    .append(lib.getVersion());

            // No space follows the last pair, and the pairs come in the set's iteration order; an
            // empty set joins to an empty string.
            if (it.hasNext()) {
                sb.append(' ');
            }
        }

        return sb.toString();
    }

    @Override
    public final String getHeaderValue() {
        Set<LibraryInfo> registered;
        synchronized (store.libraryVersions) {
            registered = Collections.unmodifiableSet(store.libraryVersions);
        }
        // With nothing in store, the constructor's string is returned alone. Otherwise, for
        // example, versions a/1 plus a store holding c/3 gives a/1 c/3.
        if (registered.isEmpty()) {
            return this.versions;
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append(this.versions);
            builder.append(' ');

            Set<LibraryInfo> current;
            synchronized (store.libraryVersions) {
                current = Collections.unmodifiableSet(store.libraryVersions);
            }
            return builder.append(joinVersions(current)).toString();
        }
    }
}
