package h7;

/**
 * The traffic controller's {@code config} (TrafficController.config). The first commit only calls
 * {@code a()} and then {@code b()} on it, when IntentRunnable skips the rating prompt because the
 * controller is not active; nothing in it says what they change, so they change nothing here.
 */
public final class b_2 {
    public void a() {
    }

    public void b() {
    }
}
