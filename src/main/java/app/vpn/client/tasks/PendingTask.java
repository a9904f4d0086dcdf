/*
 * The private constructor and the lack of members mean nothing else can create one.
 */
package app.vpn.client.tasks;

/** A task the main screen would wait for; it keeps none (its field stays null). */
public final class PendingTask {
    private PendingTask() {
    }
}
