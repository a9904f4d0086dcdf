/*
 * Never instantiated; it only holds the Job type.
 */
package scheduling;

/** Background sync work that h_2 kind 10 runs. */
public final class Scheduler {
    private Scheduler() {
    }

    /** One sync job. */
    public interface Job {
        void execute();
    }
}
