package p3;

import java.util.Collection;
import java.util.List;

/** Adapter for Play Billing's shaded ImmutableList (com.google.android.gms.internal.play_billing): p = copyOf. */
public final class s_2 {
    private s_2() {
    }

    public static <E> List<E> p(Collection<? extends E> items) {
        return List.copyOf(items);
    }
}
