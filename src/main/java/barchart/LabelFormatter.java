/*
 * Single-method interface, so a lambda can supply the grid label text.
 */
package barchart;

/** Formats a grid value of BarChart as its label. */
public interface LabelFormatter {
    String format(float value);
}
