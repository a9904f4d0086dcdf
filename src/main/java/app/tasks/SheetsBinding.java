/*
 * Holds the views of an inflated sheet and does no work of its own; all three fields are final and
 * set once in the constructor.
 */
package app.tasks;

import android.view.View;

/**
 * Binding of an inflated bottom sheet: the root view and the sheet view in it (the same view
 * when the sheet is its own root).
 */
public final class SheetsBinding {
    public final View root;
    public final View sheetView;
    public final int kind;

    public SheetsBinding(View root, View sheetView, int kind) {
        this.root = root;
        this.sheetView = sheetView;
        this.kind = kind;
    }
}
