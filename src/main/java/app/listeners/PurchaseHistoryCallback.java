package app.listeners;

public final class PurchaseHistoryCallback implements b.b_2 {
    public final PurchaseHistoryBase activity;

    public PurchaseHistoryCallback(final PurchaseHistoryBase activity) {
        this.activity = activity;
    }

    @Override // b.b_2
    public final void a() {
        final PurchaseHistoryBase activity = this.activity;
        // The injected flag limits the refresh to the first call, even if the callback fires
        // again.
        if (!activity.injected) {
            activity.injected = true;
            ((Refreshable)activity.generatedComponent()).refresh();
        }
    }
}
