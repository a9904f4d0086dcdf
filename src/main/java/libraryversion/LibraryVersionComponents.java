/*
 * Creates c_2 registrations for LibraryInfo.class, either around a LibraryVersion fixed at once or
 * around a LibraryVersionComponent that resolves the version later from a Context.
 */
package libraryversion;

import android.content.Context;

import app.firebase.bridge.c_2;
import app.firebase.bridge.m;

public final class LibraryVersionComponents {

    public interface VersionNameProvider<T> {
        String resolveName(Context context);
    }

    public static c_2<?> libraryComponent(String name, String version) {
        // The LibraryVersion is built here, so a null name or version throws now rather than on
        // lookup.
        LibraryVersion value = new LibraryVersion(name, version);
        c_2.a_2 builder = c_2.a(LibraryInfo.class);
        builder.e = 1;
        builder.f = new b6.a_2(value);

        return builder.b();
    }

    public static c_2<?> libraryComponentWithContext(String name, VersionNameProvider<Context> resolver) {
        c_2.a_2 builder = c_2.a(LibraryInfo.class);
        builder.e = 1;
        builder.a(m.a(Context.class));
        builder.f = new LibraryVersionComponent(name, resolver);

        return builder.b();
    }
}
