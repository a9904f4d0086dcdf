/*
 * Immutable pair of a bar's label and value; both fields are final and set only by the
 * constructor.
 */
package barchart;

/** One bar of BarChart: its label under the bar and its value. */
public final class BarEntry {
    public final String label;
    public final float value;

    public BarEntry(String label, float value) {
        this.label = label;
        this.value = value;
    }
}
