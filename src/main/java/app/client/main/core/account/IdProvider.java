/*
 * Returns this install's device id from settings, as a process-wide singleton.
 */
package app.client.main.core.account;

import settings.SettingsStore;

/** The id of this install (the device id that the account keeps), shown on the advanced screen. */
public final class IdProvider {
    private static final IdProvider INSTANCE = new IdProvider();

    public static IdProvider getInstance() {
        return INSTANCE;
    }

    public String getId() {
        // A SettingsStore is built on every call, and this needs AppManager.instance to be set
        // already.
        return new SettingsStore(AppManager.instance.context).getDeviceId();
    }
}
