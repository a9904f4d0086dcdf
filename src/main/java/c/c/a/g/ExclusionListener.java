/*
 * Callback a screen implements to refresh its empty-list label after the exclusions change.
 */
package c.c.a.g;

/** The screen the exclusion rows report to: after a change of the user's list, its empty label is updated. */
public interface ExclusionListener {
    void updateEmptyView();
}
