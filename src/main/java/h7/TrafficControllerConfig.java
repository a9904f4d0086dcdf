/*
 * Holds no state; each TrafficController makes its own instance.
 */
package h7;

/**
 * The traffic controller's {@code config} (TrafficController.config). IntentRunnable calls
 * {@code a()} and then {@code b()} on it when it skips the rating prompt because the controller is
 * not active; they change nothing.
 */
public final class TrafficControllerConfig {
    public void a() {
    }

    public void b() {
    }
}
