package barchart;

/** Formats a grid value of BarChart as its label. */
public interface ResultHandler {
    String onResult(float value);
}
