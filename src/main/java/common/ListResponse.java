/*
 * Holds a list answer in items, which stays null until it is filled.
 */
package common;

import java.util.List;

/** An API answer carrying a list. */
public final class ListResponse<T> {
  public List<T> items;
}
