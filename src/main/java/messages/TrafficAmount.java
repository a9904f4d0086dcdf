/*
 * Immutable value object; bytes is fixed at construction.
 */
package messages;

/** The traffic a push message reports as purchased, in bytes. */
public final class TrafficAmount {
    public final long bytes;

    public TrafficAmount(long bytes) {
        this.bytes = bytes;
    }
}
