package scheduling;

/** Background sync work that MultiTaskRunnable kind 10 runs. */
public final class Scheduler {
    private Scheduler() {
    }

    /** One sync job. */
    public interface Job {
        void execute();
    }
}
