/*
 * Holds the views of a subscription screen in either of two layouts, one rooted in a
 * CoordinatorLayout and one in a RelativeLayout. Fields are typed broadly (ViewGroup, View,
 * Object) so that both constructors can fill the same fields with different kinds of view. Code
 * reading them must cast to the kind that the chosen constructor stored.
 */
package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.gms.internal.firebase_auth_api.ServerBarBinding;
import com.lanlalin.netgood.ui.components.SwitchTertiary;
import com.lanlalin.netgood.ui.components.progress.IconCircleProgressBar;

public final class SubscriptionBinding {

    public final ViewGroup root;
    /**
     * In the coordinator layout this is a ViewStub placeholder; in the relative layout it is a
     * Button.
     */
    public final View actionButton;
    public final View cancelButton;
    public final FrameLayout container;
    public final LinearLayout footer;
    /**
     * Typed Object because the first constructor stores a ServerBarBinding here and the second a
     * Button.
     */
    public final Object primaryButton;
    public final View progress;
    public final TextView status;
    public final TextView title;

    public SubscriptionBinding(CoordinatorLayout root, ServerBarBinding primaryButton, LinearLayout footer, FrameLayout container, TextView title, View cancelButton, ViewStub actionButton, ViewStub progress, SwitchTertiary status) {
        // Here the ServerBarBinding view goes to primaryButton, the two stubs to actionButton and progress, and
        // the switch to status.
        this.root = root;
        this.primaryButton = primaryButton;
        this.footer = footer;
        this.container = container;
        this.title = title;
        this.cancelButton = cancelButton;
        this.actionButton = actionButton;
        this.progress = progress;
        this.status = status;
    }

    /**
     * In the RelativeLayout variant every field gets a directly typed view. This includes an
     * IconCircleProgressBar for progress and a plain TextView for status.
     */
    public SubscriptionBinding(RelativeLayout root, FrameLayout container, Button primaryButton, Button cancelButton, Button actionButton, LinearLayout footer, TextView title, IconCircleProgressBar progress, TextView status) {
        this.root = root;
        this.container = container;
        this.primaryButton = primaryButton;
        this.cancelButton = cancelButton;
        this.actionButton = actionButton;
        this.footer = footer;
        this.title = title;
        this.progress = progress;
        this.status = status;
    }
}
