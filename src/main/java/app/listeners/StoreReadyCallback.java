package app.listeners;

import app.context.ContextReadyListener;

public final class StoreReadyCallback implements ContextReadyListener {
    public final StoreBaseActivity owner;

    public StoreReadyCallback(final StoreBaseActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onReady() {
        // The flag makes injection run once even if readiness is signalled again.
        if (!owner.injected) {
            owner.injected = true;
            ((RefreshListener) owner.generatedComponent()).onRefresh();
        }
    }
}
