/*
 * On the first context-available callback only, casts the activity's generated component to the
 * purchase entry point and calls its inject method.
 */
package app.listeners;

import android.content.Context;
import androidx.activity.contextaware.OnContextAvailableListener;

/**
 * Runs the purchase activity's injection once.
 */
public final class RegisterPurchaseInjector implements OnContextAvailableListener {

    public final RegisterPurchaseActivityBase activity;

    public RegisterPurchaseInjector(RegisterPurchaseActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        // The flag is set before injecting, so an injection that throws is not tried again.
        if (!this.activity.injected) {
            this.activity.injected = true;
            PurchaseEntryPoint entryPoint = (PurchaseEntryPoint) this.activity.generatedComponent();
            entryPoint.injectPurchase();
        }
    }
}
