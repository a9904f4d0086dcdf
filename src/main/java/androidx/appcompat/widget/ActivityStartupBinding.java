/*
 * Inflates the startup layout and keeps direct references to its root and its progress view, so
 * the startup screen can show and hide the indicator without repeated lookups.
 */
package androidx.appcompat.widget;

import android.view.LayoutInflater;
import android.view.View;

import com.lanlalin.netgood.R;

/** View binding of activity_startup: the root and the progress indicator. */
public final class ActivityStartupBinding {
    public final View root;
    public final View startupProgress;

    public ActivityStartupBinding(View root, View startupProgress) {
        this.root = root;
        this.startupProgress = startupProgress;
    }

    public static ActivityStartupBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and not attached, so the caller has to install root as the
        // content view itself.
        View root = inflater.inflate(R.layout.activity_startup, null, false);
        return new ActivityStartupBinding(root, root.findViewById(R.id.startup_progress));
    }
}
