/*
 * Read-only view of remaining traffic that the cards bind to.
 */
package traffic;

/** Remaining traffic as the cards show it: percent for the ring or bar, exhausted state, summary text. */
public interface TrafficStatus {
    int getProgress();

    boolean isExhausted();

    String getSummary();
}
