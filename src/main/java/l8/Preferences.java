/*
 * Holds the shared KeyValueStore that settings code reads and writes through store.
 */
package l8;

import storage.KeyValueStore;

/** The app's settings (terms accepted, user id, dark mode, exclusions...), kept in a KeyValueStore. */
public final class Preferences {
  public final KeyValueStore store;

  public Preferences(KeyValueStore store) {
    this.store = store;
  }
}
