package app.listeners;

import app.context.ContextReadyListener;

public final class StartupReadyCallback implements ContextReadyListener {
    public final StartupBaseActivity owner;

    public StartupReadyCallback(final StartupBaseActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onReady() {
        // The flag makes the proceed call happen once even if readiness is signalled again.
        if (!owner.injected) {
            owner.injected = true;
            ((StartupProceedCallback) owner.generatedComponent()).proceed();
        }
    }
}
