package app.listeners;

import app.context.ContextReadyListener;

public final class TrafficReadyCallback implements ContextReadyListener {
    public final TrafficBaseActivity owner;

    public TrafficReadyCallback(final TrafficBaseActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onReady() {
        // The flag makes the onShown call happen once even if readiness is signalled again.
        if (!owner.injected) {
            owner.injected = true;
            ((ShowListener) owner.generatedComponent()).onShown();
        }
    }
}
