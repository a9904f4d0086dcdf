package app.sidesheet;

import android.view.View;

import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.Reference;

import command.ViewCommand;

/**
 * Command that moves a side sheet to a fixed state; perform always returns true once the state is
 * accepted.
 */
public final class SideSheetStateSetter implements ViewCommand {

    public final SideSheetBehavior sideSheet;

    public final int state;

    public SideSheetStateSetter(SideSheetBehavior behavior, int targetState) {
        this.sideSheet = behavior;
        this.state = targetState;
    }

    @Override
    public final boolean perform(View view) {
        var sheet = sideSheet;
        int state = this.state;
        // Throws NullPointerException here when no behavior was given.
        sheet.getClass();
        // 1 is the dragging state, 2 the settling state
        if (state == 1 || state == 2) {
            throw new IllegalArgumentException(androidx.activity.e_2.e(new StringBuilder("STATE_"),
                    state == 1 ? "DRAGGING" : "SETTLING", " should not be set externally."));
        }
        Reference<View> reference = sheet.n;
        if (reference != null && reference.get() != null) {
            View child = (View) sheet.n.get();
            // With a live child view the settle goes through SideSheetSettler; otherwise the state
            // goes straight to s.
            var stateSettler = new SideSheetSettler(sheet, state);
            var parent = child.getParent();
            // Wait for a pending layout before settling
            if ((parent == null || !parent.isLayoutRequested() || !child.isAttachedToWindow())) {
                stateSettler.run();
            } else {
                // Posting makes the settle run after the pending layout of a child that is
                // attached, laid out yet or not.
                child.post(stateSettler);
            }
        } else {
            sheet.s(state);
        }
        return true;
    }
}
