package b.n;

/** Stands for androidx.lifecycle.Lifecycle; {@code a_2} is its Event, under the same constant names. */
public final class d_2 {
    private d_2() {
    }

    public enum a_2 {
        ON_CREATE, ON_START, ON_RESUME, ON_PAUSE, ON_STOP, ON_DESTROY, ON_ANY
    }
}
