package k5;

/** Stands for dagger.internal.Preconditions: {@code g} is checkNotNullFromProvides. */
public final class g_2 {
    private g_2() {
    }

    public static void g(Object value) {
        dagger.internal.Preconditions.checkNotNullFromProvides(value);
    }
}
