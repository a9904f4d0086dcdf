/*
 * inject() takes no argument, so the fragment itself is never passed through it.
 */
package app.serverlist;

/** Entry point through which the fragment component injects a ServerListFragment. */
public interface ServerListFragmentInjector {
    void inject();
}
