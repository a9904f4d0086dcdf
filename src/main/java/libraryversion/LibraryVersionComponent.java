/*
 * Builds a LibraryVersion on request: j takes the Context from container and passes it to
 * resolver, whose result becomes the version beside the fixed name.
 */
package libraryversion;

import android.content.Context;

import app.firebase.bridge.f_2;
import app.firebase.bridge.t_2;

public final class LibraryVersionComponent implements f_2 {
    public final String name;
    public final LibraryVersionComponents.VersionNameProvider resolver;

    public LibraryVersionComponent(String name, LibraryVersionComponents.VersionNameProvider resolver) {
        this.name = name;
        this.resolver = resolver;
    }

    @Override
    public final Object j(t_2 container) {
        Context context = container.a(Context.class);
        return new LibraryVersion(name, resolver.resolveName(context));
    }
}
