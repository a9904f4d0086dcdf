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

import com.google.android.gms.internal.firebase_auth_api.je;
import com.lanlalin.netgood.ui.components.SwitchTertiary;
import com.lanlalin.netgood.ui.components.progress.IconCircleProgressBar;

/**
 * Holds the subscription screen's views; two layouts fill the same fields through different
 * constructors.
 */
public final class SubscriptionBinding {

    public final ViewGroup root;
    public final View actionButton;
    public final View cancelButton;
    public final FrameLayout container;
    public final LinearLayout footer;
    public final Object primaryButton;
    public final View progress;
    public final TextView status;
    public final TextView title;

    public SubscriptionBinding(CoordinatorLayout coordinatorlayout, je container, LinearLayout button, FrameLayout action, TextView btnCancel, View status, ViewStub title, ViewStub primaryButton, SwitchTertiary cancelButton) {
        // Here the je view goes to primaryButton, the two stubs to actionButton and progress, and
        // the switch to status.
        this.root = coordinatorlayout;
        this.primaryButton = container;
        this.footer = button;
        this.container = action;
        this.title = btnCancel;
        this.cancelButton = status;
        this.actionButton = title;
        this.progress = primaryButton;
        this.status = cancelButton;
    }

    public SubscriptionBinding(RelativeLayout root, FrameLayout title, Button container, Button footer, Button action, LinearLayout pb, TextView cancelButton, IconCircleProgressBar actionButton, TextView progress) {
        // Here the frame goes to container, the first button to primaryButton, and the progress
        // bar to progress.
        this.root = root;
        this.container = title;
        this.primaryButton = container;
        this.cancelButton = footer;
        this.actionButton = action;
        this.footer = pb;
        this.title = cancelButton;
        this.progress = actionButton;
        this.status = progress;
    }
}
