/*
 * Keeps the device's push token in step with the server through two settings keys:
 * fcm_token_pending holds a token not yet accepted, and fcm_token holds the last accepted one.
 * registerPendingToken sends the pending token and promotes it on success. updateToken re-queues
 * the accepted token when nothing is pending, then sends it. Both methods work under one lock, so
 * promoting and re-queuing never interleave.
 */
package messaging;

import android.content.Context;
import android.util.Log;

import app.auth.VpnApi;

import billing.BillingProductManager;
import dagger.Lazy;

import manager.UserRepository;

import notifications.NotificationHelper;

import push.FcmRegistration;

import storage.KeyValueStore;

import traffic.UsageRepository;

import util.AppUtils;

/**
 * What the push-message service works with: the notification helper and the repositories a
 * message can refresh, and the push token that must reach the server.
 */
public final class CloudMessageService {
    /**
     * Guards the read, send and promote steps on the two token keys across threads.
     */
    public final Object lock = new Object();
    public final Context context;
    public final NotificationHelper notificationHelper;
    public final Lazy<KeyValueStore> settings;
    public final Lazy<VpnApi> api;
    public final Lazy<UserRepository> userRepository;
    public final Lazy<UsageRepository> usageRepository;
    public final Lazy<BillingProductManager> billingManager;

    public CloudMessageService(Context context, NotificationHelper notificationHelper, Lazy<KeyValueStore> settings,
            Lazy<VpnApi> api, Lazy<UserRepository> userRepository, Lazy<UsageRepository> usageRepository,
            Lazy<BillingProductManager> billingManager) {
        this.context = context;
        this.notificationHelper = notificationHelper;
        this.settings = settings;
        this.api = api;
        this.userRepository = userRepository;
        this.usageRepository = usageRepository;
        this.billingManager = billingManager;
    }

    /** Sends the pending push token to the server; it stays pending until the server accepts it. */
    public void registerPendingToken() {
        synchronized (lock) {
            String token = settings.get().get(String.class, "", "fcm_token_pending");
            if (AppUtils.isEmpty(token)) {
                return;
            }
            try {
                // On a rejected answer nothing changes, so the same token is sent again on the
                // next call.
                if (api.get().registerFcm(new FcmRegistration(token)).g().a()) {
                    settings.get().put(String.class, token, "fcm_token");
                    settings.get().remove("fcm_token_pending");
                }
            } catch (Exception e) {
                // Failures are only logged; the pending token stays in place for a later attempt.
                Log.w("CloudMessageService", "fcm token registration failed", e);
            }
        }
    }

    /** Sends the last known token again (the server reported it empty). */
    public void updateToken() {
        synchronized (lock) {
            KeyValueStore store = settings.get();
            String token = store.get(String.class, "", "fcm_token");
            // A pending token is never overwritten by the older accepted one: pending "b" with
            // accepted "a" sends "b", while no pending token with accepted "a" queues and resends
            // "a".
            if (AppUtils.isEmpty(store.get(String.class, "", "fcm_token_pending")) && !AppUtils.isEmpty(token)) {
                store.put(String.class, token, "fcm_token_pending");
            }
        }
        // Called after the lock is released; registerPendingToken takes it again and finds the
        // queued token.
        registerPendingToken();
    }
}
