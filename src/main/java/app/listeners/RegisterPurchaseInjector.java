package app.listeners;

import b.b_2;

/**
 * Runs the purchase activity's injection once.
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
            entryPoint.injectPurchase();
        }
    }
}
