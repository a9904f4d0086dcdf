/*
 * Callback for the server picker; it receives the code of the tapped server.
 */
package c.c.a.g;

/** Told the code of the server the user picked. */
public interface ServerSelectListener {
    void onServerSelected(String server);
}
