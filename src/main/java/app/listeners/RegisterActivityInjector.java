/*
 * Context-available listener that injects a register activity once. It casts the activity's
 * generated component to the register callback and passes it the activity, which must be a
 * RegisterActivity.
 */
package app.listeners;

import android.content.Context;
import androidx.activity.contextaware.OnContextAvailableListener;

import com.lanlalin.netgood.ui.activities.RegisterActivity;

public final class RegisterActivityInjector implements OnContextAvailableListener {

    public final RegisterActivityBase activity;

    public RegisterActivityInjector(RegisterActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        // The flag makes repeated context callbacks do nothing. It is set before the call, so an
        // injection that throws is not retried.
        if (!this.activity.injected) {
            this.activity.injected = true;
            RegisterCallback entryPoint = (RegisterCallback) this.activity.generatedComponent();
            RegisterActivity registerActivity = (RegisterActivity) this.activity;
            entryPoint.onRegistered(registerActivity);
        }
    }
}
