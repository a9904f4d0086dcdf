package entrypoints;

import dagger.hilt.EntryPoints;

/** Stands for dagger.hilt.EntryPoints: {@code get(entryPoint, holder)} is EntryPoints.get(holder, entryPoint). */
public final class ViewBinder {
    private ViewBinder() {
    }

    public static Object get(Class<?> entryPoint, Object holder) {
        return EntryPoints.get(holder, entryPoint);
    }
}
