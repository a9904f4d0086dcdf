/*
 * Abstract value made of a library name and its version string.
 */
package libraryversion;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class LibraryInfo {

    public abstract String getLibraryName();

    public abstract String getVersion();
}
