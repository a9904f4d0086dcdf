package app.listeners;

public final class ManageExclusionCallback implements b.b_2 {
    public final ManageExclusionActivityBase activity;

    public ManageExclusionCallback(final ManageExclusionActivityBase activity) {
        this.activity = activity;
    }

    @Override // b.b_2
    public final void a() {
        final ManageExclusionActivityBase activity = this.activity;
        // The injected flag limits this to the first call, even if the callback fires again.
        if (!activity.injected) {
            activity.injected = true;
            ((Dismissable)activity.generatedComponent()).onDismissed();
        }
    }
}
