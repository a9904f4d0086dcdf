/*
 * Handles incoming cloud messages and token refreshes. For each message, handleMessage makes sure
 * a string payload map exists and logs the message id. It then dispatches on the "type" entry: a
 * traffic purchase refreshes usage and posts a notification, the sync types queue billing or usage
 * work, and any other type is dropped. handleNewToken stores the new token as pending and
 * registers it right away only when sign-in state and a stored user id allow. Both handlers reach
 * their context, notification helper and lazily provided repositories through the injected
 * CloudMessageService.
 */
package com.lanlalin.netgood.providers.notification;

import android.content.Context;
import android.os.BaseBundle;
import android.util.Log;

import androidx.activity.h_2;
import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import actions.ActionRunnable;

import app.async.TaskExecutors;
import app.async.TaskRunner;

import billing.BillingProductManager;

import com.google.firebase.auth.FirebaseAuth;
import com.lanlalin.netgood.R;

import e7.w;

import messages.TrafficAmount;

import notifications.FcmService;
import notifications.NotificationHelper;

import org.json.JSONException;
import org.json.JSONObject;

import app.firebase.bridge.TaskCallback;
import dagger.Lazy;

import traffic.UsageRepository;

import manager.UserRepository;

import messaging.CloudMessageService;

import util.AppUtils;

import z.o_2;

public class NotificationService extends FcmService {
    /**
     * Both handlers dereference this without a null check, so it must be set before either one
     * runs.
     */
    public CloudMessageService component;

    @Override
    public final void handleMessage(w message) {
        CloudMessageService component = this.component;
        ArrayMap data = message.n;
        BaseBundle bundle = message.m;
        // The payload map is built from the bundle only once; storing it back in message.n lets
        // later reads reuse it.
        if (data == null) {
            // Collect the custom string payload, skipping the reserved keys
            ArrayMap filtered = new ArrayMap<>();
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                // Non-string bundle values are dropped, so every entry in the built map holds a
                // String.
                if (value instanceof String) {
                    String text = (String) value;
                    if (!key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from")
                            && !key.equals("message_type") && !key.equals("collapse_key")) {
                        filtered.put(key, text);
                    }
                }
            }
            message.n = filtered;
        }
        SimpleArrayMap messageData = message.n;
        StringBuilder log = new StringBuilder("Received message: ");
        String messageId = bundle.getString("google.message_id");
        // Falls back to the "message_id" key when "google.message_id" is absent; if both are
        // missing, the log reads "null".
        Log.w("CloudMessageService", log.append(messageId == null ? bundle.getString("message_id") : messageId).toString());
        // A message with no custom entries is logged and otherwise ignored.
        if (!messageData.isEmpty()) {
            TrafficAmount amount = null;
            String type = (String) messageData.getOrDefault("type", null);
            // type is null when absent, while params defaults to "" so it is never null.
            String params = (String) messageData.getOrDefault("params", "");
            Lazy<UsageRepository> usageRepository = component.usageRepository;
            if ("NOTIFY_PURCHASED_TRAFFIC".equals(type)) {
                UsageRepository repository = usageRepository.get();
                // Usage work is queued before the notification is built.
                TaskRunner.submit(new TaskCallback(1, new ActionRunnable(12, repository)));
                if (!AppUtils.isEmpty(params)) {
                    try {
                        // Reads "amount" as text and parses it, e.g. {"amount":"1048576"} or
                        // {"amount":1048576} both give 1048576 bytes; a missing amount gives 0,
                        // which still selects the message with a byte count.
                        long bytes = Long.parseLong(new JSONObject(params).optString("amount", "0"));
                        amount = new TrafficAmount(bytes);
                    } catch (NumberFormatException | JSONException e) {
                        // Bad JSON or a non-numeric amount leaves amount null, which selects the
                        // generic message without a byte count.
                        e.printStackTrace();
                    }
                }
                Context context = component.context;
                String content = amount == null ? context.getString(R.string.notify_purchased_traffic_message_2)
                        : context.getString(R.string.notify_purchased_traffic_message, AppUtils.formatBytes(context, amount.bytes));
                NotificationHelper helper = component.notificationHelper;
                NotificationHelper.Builder notification = helper.new Builder();
                String title = helper.context.getString(R.string.notify_purchased_traffic_title, new Object[0]);
                o_2 builder = notification.builder;
                builder.e = o_2.b(title);
                builder.f = o_2.b(content);
                notification.applyDefaults();
                // The icon is set after applyDefaults, so this value is the one kept whatever the
                // defaults set.
                builder.s.icon = R.drawable.ic_nofity_info_24;
                notification.show();
            } else {
                // The lazy billing manager is only obtained for the two billing sync types, never
                // for traffic messages.
                Lazy<BillingProductManager> billingManager = component.billingManager;
                if ("NOTIFY_SYNC_IAP".equals(type)) {
                    BillingProductManager.OneTimeProductSync purchaseSync = billingManager.get().oneTimeSync;
                    // The sync runs on the shared thread pool rather than on the handler's thread.
                    TaskExecutors.threadPool.execute(new h_2(10, purchaseSync));
                } else if ("NOTIFY_SYNC_SUBS".equals(type)) {
                    BillingProductManager.SubscriptionSync subscriptionSync = billingManager.get().subscriptionSync;
                    TaskExecutors.threadPool.execute(new app.tasks.ActionRunnable(3, subscriptionSync));
                } else if ("NOTIFY_SYNC_TRAFFIC".equalsIgnoreCase(type)) {
                    UsageRepository repository = usageRepository.get();
                    TaskRunner.submit(new TaskCallback(1, new ActionRunnable(12, repository)));
                }
            }
        }
    }

    @Override
    public final void handleNewToken(String token) {
        CloudMessageService component = this.component;
        // Locking on the component keeps the pending-token write and the registration check
        // together against other code that locks the same object.
        synchronized (component) {
            // The token is always stored as pending first, so it stays saved even when
            // registration is skipped below.
            component.settings.get().put(String.class, token, "fcm_token_pending");
            UserRepository userRepository = component.userRepository.get();
            // Register right away only when a signed-in user with a known id exists
            if (AppUtils.nonNull(FirebaseAuth.getInstance().f)
                    && AppUtils.isNotEmpty(userRepository.settings.store.get(String.class, "", "user_id"))) {
                component.registerPendingToken();
            }
        }
    }
}
