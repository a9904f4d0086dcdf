package app.tasks;

import android.view.View;

/**
 * Binding of an inflated bottom sheet: the root view and the sheet view in it (the same view
 * when the sheet is its own root). The callers read the two under several names.
 */
public final class SheetsBinding {
    public final View root, sheetRoot, premiumRoot;
    public final View child, content, sheetView, premiumView;
    public final int kind;

    public SheetsBinding(View root, View child, int kind) {
        this.root = this.sheetRoot = this.premiumRoot = root;
        this.child = this.content = this.sheetView = this.premiumView = child;
        this.kind = kind;
    }
}
