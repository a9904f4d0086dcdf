package app.listeners;

import b.b_2;

import com.lanlalin.netgood.ui.activities.RegisterPurchaseActivity;

/**
 * Runs the purchase activity's injection once; the cast activity is not passed to the entry point.
 */
public final class RegisterPurchaseInjector implements b_2 {

    public final RegisterPurchaseActivityBase activity;

    public RegisterPurchaseInjector(RegisterPurchaseActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public final void a() {
        if (!this.activity.injected) {
            // The flag is set first, so a repeated callback does nothing.
            this.activity.injected = true;
            PurchaseEntryPoint entryPoint = (PurchaseEntryPoint) this.activity.generatedComponent();
            RegisterPurchaseActivity purchaseActivity = (RegisterPurchaseActivity) this.activity;
            entryPoint.injectPurchase();
        }
    }
}
