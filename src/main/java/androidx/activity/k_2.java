/*
 * Adapts two different callbacks to one Consumer, picking the target by a stored kind. Kind 0
 * reacts to a Boolean by calling the back-press dispatcher's c(), but only on platforms
 * BuildChecks reports as new. Any other kind reads the multi-window flag from a
 * MultiWindowModeInfo and passes it to the fragment manager's r().
 */
package androidx.activity;

import androidx.core.util.Consumer;
import androidx.fragment.app.a0_2;

import compat.MultiWindowModeInfo;

import platform.BuildChecks;

/** Consumer that forwards a value to one of two targets, chosen by {@link #a}. */
public final class k_2 implements Consumer {
    /**
     * 0 selects the back-press dispatcher; every other value selects the fragment manager.
     */
    public final int a;
    public final Object b;

    public k_2(int kind, Object target) {
        this.a = kind;
        this.b = target;
    }

    @Override // androidx.core.util.Consumer
    public final void accept(Object obj) {
        switch (this.a) {
            case 0:
                OnBackPressedDispatcher dispatcher = (OnBackPressedDispatcher) this.b;
                Boolean enabled = (Boolean) obj;
                // Acts as a null check on the target: a null target throws NullPointerException.
                dispatcher.getClass();
                if (BuildChecks.isNewPlatform()) {
                    dispatcher.c();
                }
                break;
            default:
                a0_2 fragmentManager = (a0_2) this.b;
                MultiWindowModeInfo info = (MultiWindowModeInfo) obj;
                fragmentManager.getClass();
                // Only the inMultiWindowMode flag is passed on; the rest of the info object is not
                // read.
                fragmentManager.r(info.inMultiWindowMode);
                break;
        }
    }
}
