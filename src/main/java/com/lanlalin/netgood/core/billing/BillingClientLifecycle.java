/*
 * Connects the app to the Play Store billing service and turns its callbacks into BillingEvent
 * values published on the events subject. The lifecycle-annotated create() builds a client with
 * this object as listener and starts binding to the service. Setup results are handled by h(),
 * which create() calls directly when setup ends without a bind. On success h() asks for details of
 * one subscription product, which reach j(), and for current subscription purchases, which go to
 * postPurchases(). Later purchase changes arrive through i(), and destroy() clears the purchases
 * map and marks the client closed.
 */
package com.lanlalin.netgood.core.billing;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;

import b.n.d_2;
import b.n.f_2;
import b.n.n;

import c.a.a.a.a_2;
import c.a.a.a.b_2;
import c.a.a.a.c_2;
import c.a.a.a.e_2;
import c.a.a.a.g_2;
import c.a.a.a.i;
import c.a.a.a.k;
import c.a.a.a.o;
import c.a.a.a.p;
import c.a.a.a.PurchasesResult;
import c.a.a.a.r;
import c.a.a.a.s;
import c.a.a.a.t;
import c.a.a.a.u;

import app.vpn.core.billing.events.BillingEvent;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import io.reactivex.subjects.PublishSubject;

/**
 * Permet la sub auprès de google
 */
public class BillingClientLifecycle implements f_2, c.a.a.a.f_2, c_2, g_2 {

    public static volatile BillingClientLifecycle INSTANCE;

    public final Application application;

    /**
     * Owned purchases keyed by each purchase's first SKU; created in create(), filled by
     * postPurchases() and cleared in destroy(), so it must exist before any purchase callback
     * arrives.
     */
    public Map<String, Purchase> purchases;
    /**
     * Product details keyed by SKU; replaced as a whole by j() on each successful non-empty query,
     * set to an empty map on a successful empty one, and left as it was on failure.
     */
    public Map<String, SkuDetails> skuDetailsMap;
    public a_2 billingClient;

    /**
     * Every result of this class is published here as a BillingEvent; it is read on each callback,
     * so it has to be assigned before create() starts the connection.
     */
    public PublishSubject<BillingEvent> events;

    public BillingClientLifecycle(Application application) {
        this.application = application;
    }

    /**
     * Runs on the owner's create event. A new client is built each time, then its connection state
     * decides the path: an already valid connection, state 1 (connecting) or state 3 (closed) each
     * end at once with a result for h(); otherwise the state is set to 1 and binding is tried.
     */
    @n(d_2.a_2.ON_CREATE)
    public void create() {
        purchases = new HashMap<>();

        Application application = this.application;
        // A null application is rejected before any client is built, so billingClient stays unset.
        if(application == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        } else {
            billingClient = new b_2(null, application, (c_2) this);
            if (!billingClient.a()) {
                b_2 client = (b_2) billingClient;
                e_2 setupResult;
                if (client.a()) {
                    c.b.a.b.f.i.a_2.a("BillingClient", "Service connection is valid. No need to re-initialize.");
                    setupResult = p.i;
                } else {
                    int state = client.a;
                    if (state == 1) {
                        c.b.a.b.f.i.a_2.b("BillingClient",
                                "Client is already in the process of connecting to billing service.");
                        setupResult = p.c;
                    } else if (state == 3) {
                        c.b.a.b.f.i.a_2.b("BillingClient",
                                "Client was already closed and can't be reused. Please create another instance.");
                        setupResult = p.j;
                    } else {
                        // Marking the state as connecting before binding makes a second setup call
                        // during this one take the state 1 branch instead of binding twice.
                        client.a = 1;
                        // register the receiver for purchase updates
                        t broadcastManager = client.d;
                        s receiver = broadcastManager.b;
                        Context context = broadcastManager.a;
                        IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                        // The flag keeps the purchase-update receiver from being registered twice
                        // on the same client.
                        if (!receiver.b) {
                            context.registerReceiver(receiver.c_4.b, filter);
                            receiver.b = true;
                        }
                        c.b.a.b.f.i.a_2.a("BillingClient", "Starting in-app billing setup.");
                        // On a successful bind the method returns without calling h(), so the
                        // setup result after that must come through this connection object, which
                        // is given this listener.
                        client.h = new o(client, this);
                        // bind to the Play Store billing service
                        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                        serviceIntent.setPackage("com.android.vending");
                        List<ResolveInfo> services = client.f.getPackageManager().queryIntentServices(serviceIntent, 0);
                        if (services != null && !services.isEmpty()) {
                            // Only the first matching service is tried; it must belong to the Play
                            // Store package and have a class name, otherwise an invalid-store
                            // message is logged.
                            ServiceInfo serviceInfo = services.get(0).serviceInfo;
                            if (serviceInfo != null) {
                                String packageName = serviceInfo.packageName;
                                String className = serviceInfo.name;
                                String message;
                                if ("com.android.vending".equals(packageName) && className != null) {
                                    ComponentName component = new ComponentName(packageName, className);
                                    Intent bindIntent = new Intent(serviceIntent);
                                    bindIntent.setComponent(component);
                                    bindIntent.putExtra("playBillingLibraryVersion", client.b);
                                    // A successful bind returns here, skipping the state reset and
                                    // the h() call below.
                                    if (client.f.bindService(bindIntent, client.h, Context.BIND_AUTO_CREATE)) {
                                        c.b.a.b.f.i.a_2.a("BillingClient", "Service was bonded successfully.");
                                        return;
                                    }
                                    message = "Connection to Billing service is blocked.";
                                } else {
                                    message = "The device doesn't have valid Play Store.";
                                }
                                c.b.a.b.f.i.a_2.b("BillingClient", message);
                            }
                        }
                        // Every failure path falls through here: no service found, a null service
                        // info, a wrong package or a refused bind. The state goes back to 0 and
                        // h() is called with p.b.
                        client.a = 0;
                        c.b.a.b.f.i.a_2.a("BillingClient", "Billing service unavailable on device.");
                        setupResult = p.b;
                    }
                }
                h(setupResult);
            }
        }
    }

    /**
     * Runs on the owner's destroy event. Teardown happens only if the client reports a live
     * connection; otherwise the client keeps its current state.
     */
    @n(d_2.a_2.ON_DESTROY)
    public void destroy() {
        if (purchases != null) {
            purchases.clear();
        }
        if (billingClient.a()) {
            b_2 client = (b_2) this.billingClient;
            try {
                // Order of teardown: the receiver is dropped, the connection's listener is cleared
                // and its flag set under its lock, the service is unbound only if both the
                // connection and the bound service exist, and the executor is stopped.
                client.d.a();
                o connection = client.h;
                if (connection != null) {
                    synchronized (connection.a) {
                        connection.c_4 = null;
                        connection.b = true;
                    }
                }
                if (client.h != null && client.g != null) {
                    c.b.a.b.f.i.a_2.a("BillingClient", "Unbinding from service.");
                    client.f.unbindService(client.h);
                    client.h = null;
                }
                client.g = null;
                ExecutorService executor = client.r;
                if (executor != null) {
                    executor.shutdownNow();
                    client.r = null;
                }
            } catch (Exception error) {
                c.b.a.b.f.i.a_2.b("BillingClient",
                        "There was an exception while ending connection: " + error);
            } finally {
                // Set in finally so the client counts as closed (3) even if a teardown step
                // throws; create() treats state 3 as not reusable.
                client.a = 3;
            }
        }
    }

    /**
     * Handles a setup result. Only response code 0 starts the two queries; any other code is
     * ignored and no event is published.
     */
    @Override
    public void h(e_2 billingResult) {
        //get purchase and sku-- result of initial
        //setup of billing client goes here

        int responseCode = billingResult.a;
        if (responseCode == 0) {

            //get skuDetails
            List<String> skuList = new ArrayList<>();
            // One subscription product is requested; an empty ID in this list would throw
            // IllegalArgumentException instead of publishing an error event.
            skuList.add("premium_vpn_1");
            List<String> productIds = new ArrayList<>(skuList);
            a_2 billClient = billingClient;
            if (!billClient.a()) {
                j(p.j, null);
            } else {
                if (TextUtils.isEmpty("subs")) {
                    c.b.a.b.f.i.a_2.b("BillingClient", "Please fix the input params. SKU type can't be empty.");
                    j(p.e, null);
                } else {
                    List<r> skuDetailsParamsList = new ArrayList<>();
                    for (String productId : productIds) {
                        if (TextUtils.isEmpty(productId)) {
                            throw new IllegalArgumentException("SKU must be set.");
                        }
                        skuDetailsParamsList.add(new r(productId));
                    }
                    b_2 bClient = (b_2) billClient;
                    // The details request is handed to the client with a 30000 ms timeout and
                    // u(this). When that returns null, j() is called directly with p.j if the
                    // state is 0 or 3 and p.h otherwise; for example state 1 gives p.h.
                    if ((Future) bClient.c(new k(bClient, "subs", skuDetailsParamsList, this), 30000L, new u(this)) == null) {
                        int state = bClient.a;
                        j(!(state == 0 || state == 3) ? p.h : p.j, null);
                    }
                }
            }
            //get purchases
            if (billingClient.a()) {
                PurchasesResult purchasesResult;
                b_2 purchaseClient = (b_2) billingClient;
                if (!purchaseClient.a()) {
                    purchasesResult = new PurchasesResult(p.j, null);
                } else if (TextUtils.isEmpty("subs")) {
                    c.b.a.b.f.i.a_2.b("BillingClient", "Please provide a valid SKU type.");
                    purchasesResult = new PurchasesResult(p.e, null);
                } else {
                    // Unlike the details request, this call blocks the current thread for up to
                    // 5000 ms waiting for the result.
                    Future future = purchaseClient.c(new i(purchaseClient, "subs"), 5000L, null);
                    try {
                        purchasesResult = (PurchasesResult) future.get(5000L, TimeUnit.MILLISECONDS);
                    } catch (TimeoutException | CancellationException timeoutError) {
                        purchasesResult = new PurchasesResult(p.k, null);
                    } catch (Exception error) {
                        purchasesResult = new PurchasesResult(p.h, null);
                    }

                }
                // Both branches pass on the same value; a null list still publishes an event, only
                // without the purchases map attached.
                List<Purchase> purchasesList = purchasesResult.a;
                if (purchasesList == null) {
                    //no purchases
                    postPurchases(null);

                } else {
                    postPurchases(purchasesList);
                }
            }
        }
    }

    /**
     * Called when the purchases are updated.
     */
    @Override
    public void i(e_2 billingResult,
            List<Purchase> purchases) {
        // Code 0 forwards the list to postPurchases(), code 1 publishes event 882 and every other
        // code publishes event 287; purchases are stored only on code 0.
        int responseCode = billingResult.a;
        switch (responseCode) {
            case 0:
                if (purchases == null) {
                    postPurchases(null);
                } else {
                    postPurchases(purchases);
                }
                break;
            case 1:
                //user has cancelled
                events.onNext(new BillingEvent(882));
                break;
            default:
                events.onNext(new BillingEvent(287));
                break;

        }


    }

    @Override
    public void j(e_2 billingResult, List<SkuDetails> skuList) {
        // Code 0 with at least one item rebuilds skuDetailsMap and publishes 512 carrying the
        // list. Code 0 with a null or empty list sets the map to empty and, like any non-zero
        // code, publishes 775; a non-zero code leaves the map untouched.
        if (billingResult.a == 0) {
            if (skuList != null && skuList.size() > 0) {
                this.skuDetailsMap = new HashMap<>();
                for (SkuDetails item : skuList) {
                    // Keyed by getSku(). A later item with the same key replaces the earlier one.
                    skuDetailsMap.put(item.getSku(), item);
                }
                BillingEvent result = new BillingEvent(512);
                result.skuDetailsList = skuList;
                events.onNext(result);
                return;
            }
            skuDetailsMap = new HashMap<>();
        }
        BillingEvent result = new BillingEvent(775);
        events.onNext(result);
    }

    /**
     * Always publishes one 824 event. Each purchase is keyed by its first SKU and added only if
     * that key is absent, so the first purchase seen for a SKU is kept, the opposite of
     * skuDetailsMap. The map grows across calls until destroy().
     */
    public final void postPurchases(List<Purchase> purchasesList) {
        BillingEvent result = new BillingEvent(824);
        if (purchasesList != null) {
            purchasesList.size();
            for (Purchase purchase : purchasesList) {
                if (!purchases.containsKey(purchase.getSkus().get(0))) {
                    purchases.put(purchase.getSkus().get(0), purchase);
                }
               purchase.getOrderId();

            }
            // The event gets the shared map itself, not a copy, so it holds entries from earlier
            // calls and reflects changes made by later ones.
            result.purchases = purchases;

        }
        events.onNext(result);

    }


}
