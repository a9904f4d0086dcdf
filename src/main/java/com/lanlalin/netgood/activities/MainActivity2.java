/*
 * Runs the main VPN screen: it binds to VPNService while started, shows the service's state on the
 * labels, switch and status icon, and offers the premium upgrade in a bottom sheet. onCreate
 * builds the views, points billingLifecycle.events at a fresh PublishSubject that feeds
 * billingListener, and wires the sheet's slide animation. onStart binds the service,
 * onServiceConnected subscribes vpnEventObserver to the service's state stream and calls
 * syncUiStatus, and onStop disposes that subscription and unbinds. Billing results set premiumSku
 * through applyPremiumPrice, and launchPurchase turns that SKU into a buy-intent Bundle and starts
 * ProxyBillingActivity.
 */
package com.lanlalin.netgood.activities;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.cardview.widget.CardView;

import c.a.a.a.p;
import c.a.a.a.y;
import app.vpn.client.ui.BaseActivity;
import app.vpn.client.ui.MainActivityStateListener;
import app.vpn.client.ui.ServiceBoundRunnable;
import app.vpn.client.ui.DelayedSwitchRunnable;
import app.vpn.client.ui.DelayedDisconnectRunnable;
import app.vpn.client.ui.SwitchCheckedListener;
import app.vpn.client.ui.PurchaseResultCallback;
import app.vpn.client.ui.ErrorDisplayRunnable;
import app.vpn.client.ui.ErrorLogConsumer;
import app.vpn.client.ui.CompleteLogAction;
import app.vpn.client.ui.OverlayClickListener;
import app.vpn.client.ui.UpgradeClickListener;
import app.vpn.client.ui.SettingsClickListener;
import app.vpn.client.ui.HeaderPostRunnable;
import app.vpn.client.ui.CloseSheetClickListener;
import app.vpn.client.ui.SheetPostRunnable;
import app.vpn.client.ui.SheetContainerClickListener;
import app.vpn.client.ui.RefreshRunnable;
import app.vpn.client.ui.BottomSheetRunnable;
import app.vpn.client.ui.ScheduleRefreshRunnable;
import app.vpn.client.ui.SkuCommandRunnable;
import app.vpn.client.ui.InitRunnable;
import app.vpn.client.ui.PurchaseSuccessHandler;
import app.vpn.client.ui.PremiumSkuSuccessHandler;
import app.vpn.client.ui.PremiumSkuErrorHandler;
import app.vpn.client.core.DefaultSubscriber;
import app.vpn.client.core.billing.PurchaseManager;
import app.vpn.client.core.billing.PurchaseEvent;
import app.vpn.client.core.billing.RestorePurchasesCallable;
import app.vpn.client.core.billing.QueryPurchasesCallable;
import app.vpn.client.core.prefs.AccountManager;
import app.vpn.client.core.prefs.PrefsManager;
import app.vpn.client.core.server.ServerConfig;
import app.vpn.client.core.server.ServerLoginCallable;
import app.vpn.client.core.server.VpnStateEvent;
import app.vpn.client.core.server.errors.AuthFailedException;
import app.vpn.client.core.server.errors.ServerUnavailableException;
import app.vpn.client.core.server.errors.ConnectionRefusedException;
import app.vpn.client.core.server.errors.ConnectionFailedException;
import app.vpn.client.core.server.errors.ServerResetException;
import app.vpn.client.tasks.PendingTask;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lanlalin.netgood.Netgood;
import com.lanlalin.netgood.R;
import com.lanlalin.netgood.core.billing.BillingClientLifecycle;
import com.lanlalin.netgood.core.vpn.VPNService;
import com.lanlalin.netgood.views.HSwitch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Completable;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.CallbackCompletableObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

public class MainActivity2 extends BaseActivity {
    public static final int INITIAL_STATE = 0;
    /**
     * Bound to the main looper, so runnables posted here by syncUiStatus and scheduleRefresh run
     * on the UI thread whichever thread posts them.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The three status drawables stay null until near the end of onCreate; updateStatusIcon is
     * guarded by uiReady so it never reads them before then.
     */
    public Drawable disconnectedIcon;
    public Drawable connectedIcon;
    public AnimatedVectorDrawable connectingIcon;
    public View overlayView;
    public ImageView statusIcon;
    public TextView upgradePriceLabel;
    public TextView bottomStatusLabel;
    public TextView statusMinorLabel;
    public HSwitch vpnSwitch;
    public TextView statusMajorLabel;
    public View bottomSheetContainer;
    public CardView bottomSheetCard;
    /**
     * Starts at 0; onSlide multiplies it by the collapsed ratio to size the sheet header, so while
     * it is 0 the header is given a height of 0 at every offset.
     */
    public int headerHeight = 0;
    public BottomSheetBehavior<View> bottomSheetBehavior;
    /**
     * Set to true only after the icons are created and tinted in onCreate; updateStatusIcon
     * returns at once while it is false.
     */
    public boolean uiReady = false;
    /**
     * True only for the length of the vpnSwitch.setChecked call inside setSwitchChecked, so code
     * that runs during that call can tell a change made by the state observer from one made by the
     * user.
     */
    public boolean switchUpdating = false;
    /**
     * Cleared when the VPN state stream sends code 918; nothing else in the shown methods changes
     * it.
     */
    public boolean purchaseInProgress = false;
    public TextView appNameLabel;
    /**
     * Filled by vpnEventObserver.onSubscribe and disposed in onStop, ending delivery of service
     * events to an activity that is no longer started.
     */
    public Disposable serviceDisposable;
    /**
     * Non-null only between onServiceConnected and the next onStart or onStop, which both set it
     * back to null.
     */
    public VPNService vpnService;
    /**
     * Holds -1 until onCreate loads the last saved state code from PrefsManager.
     */
    public int cachedStateCode = -1;
    public BillingClientLifecycle billingLifecycle;
    /**
     * Assigned only by applyPremiumPrice when the store list holds the "premium_vpn_1" SKU;
     * launchPurchase does nothing while it is null.
     */
    public SkuDetails premiumSku;
    public FirebaseAnalytics analytics;
    public PurchaseManager purchaseManager;
    public boolean dataLoaded = false;
    public PendingTask pendingTask = null;
    /**
     * Connection callbacks run on the main thread, so onServiceConnected may touch views directly
     * and through syncUiStatus.
     */
    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            VPNService.LocalBinder localBinder = (VPNService.LocalBinder) iBinder;
            // A null binder leaves vpnService unset and the UI unchanged until a later bind
            // succeeds.
            if (localBinder != null) {
                vpnService = localBinder.service;
                // The observer's onSubscribe() stores the subscription in serviceDisposable, which onStop
                // disposes. syncUiStatus then fills the UI from the service's current fields.
                vpnService.stateObserver.observeOn(AndroidSchedulers.mainThread()).subscribe(vpnEventObserver);
                MainActivity2.this.syncUiStatus();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    };
    /**
     * Collects billing subscriptions and the background login and purchase calls; onDestroy
     * disposes all of them at once so none reports to a destroyed activity.
     */
    public final CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Maps each PurchaseEvent code to an action: 287 shows unexpected_error, 512 applies the
     * event's SKU list, 775 applies a null list, 824 restores and re-queries purchases, 882 shows
     * the user-cancelled toast, and any other code is ignored.
     */
    public final Observer<PurchaseEvent> billingListener =
            new DefaultSubscriber() {
                @Override
                public void onSubscribe(Disposable disposable) {
                    // Kept in compositeDisposable, on which onDestroy calls dispose().
                    compositeDisposable.add(disposable);
                }

                @Override
                public void onNext(Object obj) {
                    PurchaseEvent purchaseEvent = (PurchaseEvent) obj;
                    int code = purchaseEvent.code;
                    // Each test returns early except on a match, so the toasts below are reached
                    // by fall-through; for code 882 the tests for 287, 512 and 775 pass, the 824
                    // test goes to the 882 test, which does not return, and control reaches the
                    // cancelled toast.
                    if (code != 287) {
                        if (code != 512) {
                            if (code != 775) {
                                if (code != 824) {
                                    if (code != 882) {
                                        return;
                                    }
                                } else {
                                    Map<String, Purchase> purchases = purchaseEvent.purchases;
                                    // The restore call runs only when the event carries at least
                                    // one purchase; an empty or null map skips it.
                                    if (purchases != null && purchases.size() != 0) {
                                        compositeDisposable.add(Single.fromCallable(new RestorePurchasesCallable(purchaseManager, purchaseEvent.purchases))
                                                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new PurchaseSuccessHandler(this), Functions.ON_ERROR_MISSING));
                                    }
                                    MainActivity2 activity = MainActivity2.this;
                                    // The purchase query runs for every 824 event, whether or not
                                    // a restore was started; its callable runs on the io scheduler
                                    // and its result or error is handled on the main thread.
                                    activity.compositeDisposable.add(Single.fromCallable(new QueryPurchasesCallable(activity.purchaseManager, activity.billingLifecycle.purchases))
                                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new PremiumSkuSuccessHandler(activity), new PremiumSkuErrorHandler(activity)));
                                    return;
                                }
                            } else {
                                // A null list makes applyPremiumPrice write unexpected_error into
                                // the price label and leaves premiumSku as it was.
                                applyPremiumPrice(MainActivity2.this, null);
                                return;
                            }
                        } else {
                            applyPremiumPrice(MainActivity2.this, purchaseEvent.skuDetailsList);
                            return;
                        }
                        // Reached only when the code is 882.
                        Toast.makeText(MainActivity2.this, R.string.subs_error_user_cancelled, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Reached only when the code is 287.
                    Toast.makeText(MainActivity2.this, R.string.unexpected_error, Toast.LENGTH_SHORT).show();
                }
            };
    public final CompoundButton.OnCheckedChangeListener switchListener =
            new SwitchCheckedListener(this);
    /**
     * Subscribed through observeOn(mainThread), so every callback below runs on the UI thread and
     * may change views directly.
     */
    public final Observer<VpnStateEvent> vpnEventObserver =
            new Observer() {
                @Override
                public void onError(Throwable error) {
                    // An error ends the stream, so no further states reach the UI until the
                    // service is bound again and a new subscription is made.
                    FirebaseCrashlytics.getInstance().recordException(error);
                    Toast.makeText(MainActivity2.this, R.string.unexpected_error, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSubscribe(Disposable disposable) {
                    serviceDisposable = disposable;
                }

                @Override
                public void onNext(Object obj) {
                    VpnStateEvent event = (VpnStateEvent) obj;
                    MainActivity2 activity = MainActivity2.this;
                    // Starts true and is cleared only for a code 279 event that carries no error,
                    // so such an event changes nothing before the final connection-state step.
                    boolean hasError = true;
                    int code = event.code;
                    // Codes map to screens: 255 sets only the minor label, 286 shows connecting
                    // with the switch on, 384 shows connected, 541 paused, 694 disconnected with
                    // the switch off, 279 shows an error, and 918 only clears purchaseInProgress.
                    if (code == 255) {
                        activity.setMinorStatus(R.string.vpnm_handshake);
                    } else if (code == 286) {
                        activity.setMajorStatus(R.string.vpn_connecting);
                        activity.setMinorStatus(R.string.authenticating);
                        activity.setSwitchChecked(true);
                    } else if (code != 384) {
                        if (code == 541) {
                            activity.setMajorStatus(R.string.vpn_paused);
                            VPNService service = activity.vpnService;
                            // The minor label is replaced only when pauseReason equals 2; for any
                            // other reason it keeps its previous text.
                            if (service != null && 2 == service.pauseReason) {
                                activity.setMinorStatus(R.string.vpnm_pause_no_network);
                            }
                            activity.setSwitchChecked(true);
                        } else if (code != 694) {
                            if (code != 918) {
                                if (code == 279) {
                                    // Error events change only the error display; the labels and
                                    // the switch keep their previous values.
                                    Throwable error = event.error;
                                    if (error == null) {
                                        hasError = false;
                                    }
                                    if (hasError) {
                                        if (error instanceof AuthFailedException) {
                                            activity.showErrorWithDetail(activity.getString(R.string.server_unexpected_error), activity.getString(R.string.vpn2_error_auth_failed));
                                        } else if (error instanceof ServerUnavailableException) {
                                            activity.showError(activity.getString(R.string.server_unavailable));
                                        } else if (error instanceof ConnectionRefusedException) {
                                            activity.showErrorWithDetail(activity.getString(R.string.server_unexpected_error), activity.getString(R.string.conn_refused));
                                        } else if (error instanceof ConnectionFailedException) {
                                            activity.showError(activity.getString(R.string.conn_failed));
                                        } else if (error instanceof ServerResetException) {
                                            // For accounts that are not premium a server login is
                                            // started on the io scheduler; its error and
                                            // completion go to the log consumer and action, and
                                            // the observer is kept in compositeDisposable so
                                            // onDestroy can cancel it.
                                            if (!AccountManager.getInstance().isPremium()) {
                                                try {
                                                    ServerConfig config = ServerConfig.getInstance();
                                                    Completable completable = Completable.fromCallable(new ServerLoginCallable(config)).subscribeOn(Schedulers.io());
                                                    CallbackCompletableObserver observer = new CallbackCompletableObserver(ErrorLogConsumer.INSTANCE, CompleteLogAction.INSTANCE);
                                                    completable.subscribe(observer);
                                                    activity.compositeDisposable.add(observer);
                                                } catch (Exception e) {
                                                }
                                            }
                                            activity.showError(activity.getString(R.string.server_reset_error));
                                        } else {
                                            activity.showError(activity.getString(R.string.unexpected_error));
                                            FirebaseCrashlytics.getInstance().recordException(error);
                                        }
                                    }
                                }
                            } else {
                                // Returns before the final step, so a 918 event leaves the
                                // switch's connection state untouched.
                                activity.purchaseInProgress = false;
                                return;
                            }
                        } else {
                            activity.setMajorStatus(R.string.vpn_disconnected);
                            activity.setMinorStatus(R.string.vpnm_idle);
                            activity.setSwitchChecked(false);
                        }
                    } else {
                        activity.setMajorStatus(R.string.vpn_connected);
                        activity.setMinorStatus(R.string.vpn2_connected);
                        activity.setSwitchChecked(true);
                        activity.vpnSwitch.setConnectionState(HSwitch.ConnectionState.CONNECTED);
                    }
                    // Every code that reaches here except 384 puts the switch in IDLE; 384 has
                    // already set CONNECTED above and must not be overwritten.
                    if (384 != event.code) {
                        activity.vpnSwitch.setConnectionState(HSwitch.ConnectionState.IDLE);
                    }
                }

                @Override
                public void onComplete() {
                }
            };
    /**
     * Registered while fields are initialised, because androidx requires registerForActivityResult
     * to be called before the activity reaches STARTED.
     */
    public final ActivityResultLauncher<Intent> purchaseLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new PurchaseResultCallback(this));

    /**
     * Finds the "premium_vpn_1" SKU and shows its price; for example a list holding another SKU
     * and then premium_vpn_1 priced "4.99" stores the second entry in premiumSku and formats
     * register_with_price with "4.99". A null list or one without that SKU writes
     * unexpected_error.
     */
    public static void applyPremiumPrice(final MainActivity2 activity, List list) {
        if (list != null) {
            Iterator it = list.iterator();
            SkuDetails skuDetails = null;
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                SkuDetails candidate = (SkuDetails) it.next();
                // Takes the first entry whose getSku() equals "premium_vpn_1"; later matches are
                // ignored.
                if ("premium_vpn_1".equals(candidate.getSku())) {
                    skuDetails = candidate;
                    break;
                }
            }
            // The label is null until onCreate assigns it; until then no text is written, although
            // a found SKU is still kept only when the label exists.
            if (activity.upgradePriceLabel != null) {
                if (skuDetails == null) {
                    activity.upgradePriceLabel.setText(R.string.unexpected_error);
                } else {
                    activity.premiumSku = skuDetails;
                    activity.upgradePriceLabel.setText(String.format(activity.getString(R.string.register_with_price), skuDetails.getPrice()));
                }
            }
        } else if (activity.upgradePriceLabel != null) {
            activity.upgradePriceLabel.setText(R.string.unexpected_error);
        }
    }

    /** The store's JSON of a product, whose fields Play Billing 5's SkuDetails keeps to itself. */
    private static JSONObject json(SkuDetails skuDetails) {
        // Parses the SKU's original JSON; on a parse error an empty object is returned, so
        // callers' optString gives "" and optInt gives 0, the same as for an absent field.
        try {
            return new JSONObject(skuDetails.getOriginalJson());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onCreate(Bundle bundle) {
        // Views, listeners and the billing subject are set up here, before onStart binds the
        // service, so state events find the views in place.
        super.onCreate(bundle);
        setContentView(R.layout.activity_main2);
        analytics = FirebaseAnalytics.getInstance(this);
        cachedStateCode = PrefsManager.getInstance().getLastStateCode();
        appNameLabel = findViewById(R.id.lb_app_name);
        statusIcon = findViewById(R.id.ic_status);
        vpnSwitch = findViewById(R.id.vpn_switch);
        vpnSwitch.setOnCheckedChangeListener(switchListener);
        vpnSwitch.setStateListener(new MainActivityStateListener(this));
        statusMajorLabel = findViewById(R.id.lb_status_major);
        statusMinorLabel = findViewById(R.id.lb_status_minor);
        TextView freeUsageLabel = findViewById(R.id.lb_free_usage);
        try {
            // Any exception while reading the quota or formatting it falls back to the fixed
            // free_daily_default text.
            freeUsageLabel.setText(String.format(getString(R.string.free_daily), c.b.a.c.a_2.B(this, ServerConfig.getInstance().getFreeDailyQuota())));
        } catch (Exception e) {
            freeUsageLabel.setText(R.string.free_daily_default);
        }
        TextView freeHourLabel = findViewById(R.id.lb_free_hour);
        try {
            // The configured value is divided by 3600 and by 1000; for example 7200000 gives 2.0,
            // which fills hour_per_day. Any exception shows hour_per_day_default.
            freeHourLabel.setText(String.format(getString(R.string.hour_per_day), Float.valueOf(ServerConfig.getInstance().getFreeDailyTime() / 3600.0F / 1000.0F)));
        } catch (Exception e) {
            freeHourLabel.setText(R.string.hour_per_day_default);
        }
        overlayView = findViewById(R.id.overlay);
        overlayView.setOnClickListener(OverlayClickListener.INSTANCE);
        upgradePriceLabel = findViewById(R.id.txt_upgrade);
        bottomStatusLabel = findViewById(R.id.lb_bottom_status);
        findViewById(R.id.btn_upgrade).setOnClickListener(new UpgradeClickListener(this));
        View settingsButton = findViewById(R.id.btn_open_settings);
        settingsButton.setOnClickListener(new SettingsClickListener(this, settingsButton));
        View statusGroup = findViewById(R.id.group_status);
        purchaseManager = PurchaseManager.getInstance(this);
        billingLifecycle = ((Netgood) getApplication()).getBillingLifecycle();
        Observer<PurchaseEvent> listener = this.billingListener;
        if (listener != null) {
            // A fresh subject is created on each onCreate and replaces billingLifecycle.events.
            // Billing events then go to this activity's listener and not to one attached to an
            // earlier subject.
            PublishSubject<app.vpn.core.billing.events.BillingEvent> subject = PublishSubject.create();
            billingLifecycle.events = subject;
            subject.subscribe(listener);
        }
        // billingLifecycle now receives this activity's lifecycle callbacks.
        getLifecycle().addObserver(this.billingLifecycle);
        // onCreate runs on the UI thread, where runOnUiThread executes the runnable at once, so
        // InitRunnable finishes before the bottom sheet is set up.
        runOnUiThread(new InitRunnable(this));
        View sheetContainer = findViewById(R.id.bottom_sheet_container);
        bottomSheetContainer = sheetContainer;
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(sheetContainer);
        bottomSheetBehavior = behavior;
        // The sheet ignores the bottom gesture inset when computing its peek height.
        behavior.setGestureInsetBottomIgnored(true);
        bottomSheetCard = findViewById(R.id.bottom_sheet_card);
        View sheetContent = findViewById(R.id.bottom_sheet_content);
        View sheetHeader = findViewById(R.id.bottom_sheet_header);
        // Posting waits until the header has been laid out, so its measured size is available to
        // the runnable.
        sheetHeader.post(new HeaderPostRunnable(this, sheetHeader));
        View sheetBody = findViewById(R.id.bottom_sheet_body);
        // The body starts invisible and onSlide raises its alpha to the slide offset, so it is
        // fully shown only when the sheet is expanded.
        sheetBody.setAlpha(0.0f);
        View closeButton = findViewById(R.id.btn_close_sheet);
        closeButton.setOnClickListener(new CloseSheetClickListener(this, closeButton));
        int sheetColor = getColor(R.color.lightGray);
        // maxCorner, computed from 15 by c.b.a.c.a_2.o, is the top margin, corner radius and
        // elevation the card has when fully collapsed.
        int maxCorner = (int) c.b.a.c.a_2.o(15, this);
        bottomSheetContainer.post(new SheetPostRunnable(this));
        bottomSheetContainer.setOnClickListener(new SheetContainerClickListener(this));
        BottomSheetBehavior.BottomSheetCallback sheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                // The offset is clamped to 0..1, so offsets below collapsed count as 0; for
                // example offset 0.25 with maxCorner 40 gives collapsedRatio 0.75 and a margin of
                // round(40 × 0.75) = 30.
                float max = Math.max(0.0f, Math.min(1.0f, slideOffset));
                float collapsedRatio = 1.0f - max;
                int margin = Math.max(0, Math.round(((float) maxCorner) * collapsedRatio));
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bottomSheetCard.getLayoutParams();
                layoutParams.setMargins(layoutParams.getMarginStart(), margin, layoutParams.getMarginEnd(), 0);
                bottomSheetCard.setLayoutParams(layoutParams);
                float corner = (float) margin;
                bottomSheetCard.setRadius(corner);
                bottomSheetCard.setCardElevation(corner);
                // fade the content background alpha with the slide offset
                sheetContent.setBackgroundColor((sheetColor & 16777215) | (((int) (255.0f * collapsedRatio)) << 24));
                LinearLayout.LayoutParams headerParams = (LinearLayout.LayoutParams) sheetHeader.getLayoutParams();
                // Collapsing the header height with the offset lets the body take its space as the
                // sheet expands.
                headerParams.height = (int) (((float) headerHeight) * collapsedRatio);
                sheetHeader.setLayoutParams(headerParams);
                sheetHeader.setAlpha(collapsedRatio);
                sheetBody.setAlpha(max);
                settingsButton.setAlpha(collapsedRatio);
                closeButton.setAlpha(max);
                // The overlay shows only at a positive offset and reaches at most 0.8 alpha; at
                // offset 0 it is hidden again.
                if (max > 0.0f) {
                    if (overlayView.getVisibility() != View.VISIBLE) {
                        overlayView.setVisibility(View.VISIBLE);
                    }
                    overlayView.setAlpha(max * 0.8f);
                } else {
                    overlayView.setVisibility(View.INVISIBLE);
                }
                statusGroup.setAlpha(collapsedRatio);
            }

            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // While dragging both buttons stay visible so either can fade with the offset.
                // Expanded shows only close and collapsed shows only settings. Other states leave
                // visibility unchanged.
                if (newState != BottomSheetBehavior.STATE_DRAGGING) {
                    if (newState != BottomSheetBehavior.STATE_EXPANDED) {
                        if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                            settingsButton.setVisibility(View.VISIBLE);
                            settingsButton.setAlpha(1.0f);
                            closeButton.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        settingsButton.setVisibility(View.INVISIBLE);
                        closeButton.setVisibility(View.VISIBLE);
                        closeButton.setAlpha(1.0f);
                    }
                } else {
                    if (closeButton.getVisibility() != View.VISIBLE) {
                        closeButton.setVisibility(View.VISIBLE);
                    }
                    if (settingsButton.getVisibility() != View.VISIBLE) {
                        settingsButton.setVisibility(View.VISIBLE);
                    }
                }
                // A collapse also hides the overlay in case the last slide callback left it
                // visible.
                if (newState == BottomSheetBehavior.STATE_COLLAPSED && overlayView.getVisibility() != View.INVISIBLE) {
                    overlayView.setVisibility(View.INVISIBLE);
                }
            }
        };
        { // addBottomSheetCallback adds a callback only once
            behavior.addBottomSheetCallback(sheetCallback);
        }
        // Premium accounts get the bottom sheet shown at start.
        if (AccountManager.getInstance().isPremium()) {
            setBottomSheetVisible(true);
        }
        // Each icon is fetched with its own getDrawable call and tinted separately, lightBlue for
        // connected and lightRed for disconnected.
        Drawable connectedDrawable = getDrawable(R.drawable.ic_circle);
        Objects.requireNonNull(connectedDrawable);
        connectedIcon = connectedDrawable;
        connectedDrawable.setTint(getColor(R.color.lightBlue));
        Drawable disconnectedDrawable = getDrawable(R.drawable.ic_circle);
        Objects.requireNonNull(disconnectedDrawable);
        disconnectedIcon = disconnectedDrawable;
        disconnectedDrawable.setTint(getColor(R.color.lightRed));
        // The cast assumes avd_connecting inflates to an AnimatedVectorDrawable; it is tinted
        // lightYellow and started and stopped by updateStatusIcon.
        AnimatedVectorDrawable animatedVectorDrawable = (AnimatedVectorDrawable) getDrawable(R.drawable.avd_connecting);
        connectingIcon = animatedVectorDrawable;
        animatedVectorDrawable.setTint(getColor(R.color.lightYellow));
        uiReady = true;
        updateStatusIcon();
        // With no server stored, ServerActivity is opened with the action "startup" on top of this
        // screen.
        if (PrefsManager.getInstance().getSelectedServer() == null) {
            Intent intent = new Intent(this, ServerActivity.class);
            intent.setAction("startup");
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("command")) {
            if ("sku".equals(intent.getStringExtra("command"))) {
                runOnUiThread(new SkuCommandRunnable(this));
            }
            intent.putExtra("command", "");
            // onNewIntent stores any new intent with setIntent, so a command delivered while the
            // activity exists is seen on the following onResume.
            setIntent(intent);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (vpnService != null) {
            try {
                unbindService(serviceConnection);
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            } finally {
                vpnService = null;
            }
        }
        Intent intent = new Intent(this, VPNService.class);
        intent.setAction("SVC_BIND");
        // BIND_AUTO_CREATE creates the service if it is not running; the SVC_BIND action marks
        // this as a UI bind.
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onStop() {
        super.onStop();
        Disposable disposable = serviceDisposable;
        if (disposable != null) {
            disposable.dispose();
        }
        unbindService(serviceConnection);
        vpnService = null;
    }

    /**
     * Both the state observer and syncUiStatus go through this method, so switch changes made from
     * service state are flagged through switchUpdating.
     */
    public final void setSwitchChecked(boolean checked) {
        switchUpdating = true;
        vpnSwitch.setChecked(checked);
        switchUpdating = false;
    }

    @Override
    public void onDestroy() {
        compositeDisposable.dispose();
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    public final void setMajorStatus(int resId) {
        String text = getString(resId);
        statusMajorLabel.setText(text);
    }

    public final void setMinorStatus(int resId) {
        String text = getString(resId);
        statusMinorLabel.setText(text);
    }

    /**
     * Goes through runOnUiThread, so it may be called from any thread; on the UI thread it runs at
     * once.
     */
    public final void setBottomSheetVisible(boolean visible) {
        runOnUiThread(new BottomSheetRunnable(this, visible));
    }

    public final void showError(String message) {
        // A message without detail is passed with a null detail argument.
        runOnUiThread(new ErrorDisplayRunnable(this, null, message));
    }

    public final void showErrorWithDetail(String message, String detail) {
        // ErrorDisplayRunnable takes the detail before the message, the reverse of this method's
        // parameter order.
        runOnUiThread(new ErrorDisplayRunnable(this, detail, message));
    }

    /**
     * Launch the billing flow. This will launch an external Activity to take care of the flow.
     */
    public final void launchPurchase() {
        // Without a loaded premium SKU no purchase starts and the sheet is left as it is.
        SkuDetails skuDetails = premiumSku;
        if (skuDetails != null) {
            ArrayList<SkuDetails> skuList = new ArrayList<>();
            skuList.add(skuDetails);
            String accountId = AccountManager.getInstance().getAccountId();

            // A purchase needs at least one SKU and none may be null. When several are given, they
            // must share the type and the package name.
            if (skuList.isEmpty()) {
                throw new IllegalArgumentException("SkuDetails must be provided.");
            }
            for (SkuDetails item : skuList) {
                if (item == null) {
                    throw new IllegalArgumentException("SKU cannot be null.");
                }
            }
            if (skuList.size() > 1) {
                SkuDetails firstSku = skuList.get(0);
                String skuType = firstSku.getType();
                for (SkuDetails item : skuList) {
                    if (!skuType.equals(item.getType())) {
                        throw new IllegalArgumentException("SKUs should have the same type.");
                    }
                }
                // Package names come from the SKU JSON; a SKU without one compares as "".
                String packageName = json(firstSku).optString("packageName");
                for (SkuDetails item : skuList) {
                    if (!packageName.equals(json(item).optString("packageName"))) {
                        throw new IllegalArgumentException("All SKUs must have the same package name.");
                    }
                }
            }
            // Only the account id, the SKU list and a flag for whether the first SKU carries a
            // package name are set; the other request fields are null, 0 or false.
            c.a.a.a.d_2 params = new c.a.a.a.d_2();
            params.a = !json(skuList.get(0)).optString("packageName").isEmpty();
            params.b = accountId;
            params.e = null;
            params.c = null;
            params.d = null;
            params.f = 0;
            params.g = skuList;
            params.h = false;

            BillingClientLifecycle lifecycle = this.billingLifecycle;
            params.g.get(0).getSku();
            lifecycle.billingClient.a();
            c.a.a.a.b_2 client = (c.a.a.a.b_2) lifecycle.billingClient;
            c.a.a.a.e_2 result;
            launch:
            {
                // When client.a() returns false, the p.j result is handed to the
                // BillingClientLifecycle's i method and no request is made.
                if (!client.a()) {
                    result = p.j;
                    ((BillingClientLifecycle) client.d.b.a).i(result, null);
                } else {
                    ArrayList<SkuDetails> skus = new ArrayList<>();
                    skus.addAll(params.g);
                    SkuDetails firstSku = skus.get(0);
                    String skuType = firstSku.getType();
                    // A "subs" SKU needs client.i; without it p.l is reported and the flow stops.
                    if (skuType.equals("subs") && !client.i) {
                        c.b.a.b.f.i.a_2.b("BillingClient", "Current client doesn't support subscriptions.");
                        result = p.l;
                        ((BillingClientLifecycle) client.d.b.a).i(result, null);
                    } else {
                        String skuToReplace = params.c;
                        // params.c was set to null above, so on this path this check never fires.
                        if (skuToReplace != null && !client.j) {
                            c.b.a.b.f.i.a_2.b("BillingClient", "Current client doesn't support subscriptions update.");
                            result = p.m;
                            ((BillingClientLifecycle) client.d.b.a).i(result, null);
                        } else if ((params.h || params.b != null || params.e != null || params.f != 0 || params.a) && !client.l) {
                            c.b.a.b.f.i.a_2.b("BillingClient", "Current client doesn't support extra params for buy intent.");
                            result = p.f;
                            ((BillingClientLifecycle) client.d.b.a).i(result, null);
                        } else if (skus.size() <= 1 || client.o) {
                            String skuNames = "";
                            // Builds a comma-separated list of the SKUs' string forms, used only
                            // in log lines.
                            for (int index = 0; index < skus.size(); index++) {
                                skuNames = skuNames + String.valueOf(skus.get(index));
                                if (index < skus.size() - 1) {
                                    skuNames = skuNames.concat(", ");
                                }
                            }
                            c.b.a.b.f.i.a_2.a("BillingClient", "Constructing buy intent for " + skuNames + ", item type: " + skuType);
                            Callable callable;
                            // With client.l the request is built from a Bundle of extras;
                            // otherwise a SKU replacement uses y and a plain purchase uses h_2,
                            // and since skuToReplace is null here h_2 is chosen.
                            if (client.l) {
                                boolean pendingPurchasesEnabled = client.m;
                                boolean pendingPurchasesSupported = client.q;
                                String libraryVersion = client.b;
                                Bundle bundle = new Bundle();
                                bundle.putString("playBillingLibraryVersion", libraryVersion);
                                // Each optional key is written only when its value is set, so the
                                // bundle holds just the fields the request carries.
                                if (params.f != 0) {
                                    bundle.putInt("prorationMode", params.f);
                                }
                                if (!TextUtils.isEmpty(params.b)) {
                                    bundle.putString("accountId", params.b);
                                }
                                if (!TextUtils.isEmpty(params.e)) {
                                    bundle.putString("obfuscatedProfileId", params.e);
                                }
                                if (params.h) {
                                    bundle.putBoolean("vr", true);
                                }
                                if (!TextUtils.isEmpty(params.c)) {
                                    bundle.putStringArrayList("skusToReplace", new ArrayList<>(Arrays.asList(new String[]{params.c})));
                                }
                                if (!TextUtils.isEmpty(params.d)) {
                                    bundle.putString("oldSkuPurchaseToken", params.d);
                                }
                                if (!TextUtils.isEmpty(null)) {
                                    bundle.putString("oldSkuPurchaseId", null);
                                }
                                if (!TextUtils.isEmpty(null)) {
                                    bundle.putString("paymentsSessionData", null);
                                }
                                // enablePendingPurchases is sent only when the client both enables
                                // and supports pending purchases.
                                if (pendingPurchasesEnabled && pendingPurchasesSupported) {
                                    bundle.putBoolean("enablePendingPurchases", true);
                                }
                                ArrayList<String> detailsTokens = new ArrayList<>();
                                ArrayList<String> offerIdTokens = new ArrayList<>();
                                ArrayList<String> offerIds = new ArrayList<>();
                                ArrayList<Integer> offerTypes = new ArrayList<>();
                                boolean hasOfferIdToken = false;
                                boolean hasOfferId = false;
                                boolean hasOfferType = false;
                                // offerIdTokens, offerIds and offerTypes get one entry per SKU,
                                // empty or 0 when absent, so their indexes match the SKU order;
                                // detailsTokens takes only non-empty tokens.
                                for (int index = 0; index < skus.size(); index++) {
                                    SkuDetails item = skus.get(index);
                                    if (!json(item).optString("skuDetailsToken").isEmpty()) {
                                        detailsTokens.add(json(item).optString("skuDetailsToken"));
                                    }
                                    String offerIdToken = "";
                                    try {
                                        offerIdToken = new JSONObject(item.getOriginalJson()).optString("offer_id_token");
                                    } catch (JSONException e) {
                                    }
                                    String offerId = json(item).optString("offer_id");
                                    int offerType = json(item).optInt("offer_type");
                                    offerIdTokens.add(offerIdToken);
                                    hasOfferIdToken |= !TextUtils.isEmpty(offerIdToken);
                                    offerIds.add(offerId);
                                    hasOfferId |= !TextUtils.isEmpty(offerId);
                                    offerTypes.add(Integer.valueOf(offerType));
                                    hasOfferType |= offerType != 0;
                                }
                                if (!detailsTokens.isEmpty()) {
                                    bundle.putStringArrayList("skuDetailsTokens", detailsTokens);
                                }
                                // An offer token requires client.o; without it p.g is reported and
                                // break launch skips the request.
                                if (hasOfferIdToken) {
                                    if (!client.o) {
                                        result = p.g;
                                        ((BillingClientLifecycle) client.d.b.a).i(result, null);
                                        break launch;
                                    }
                                    bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                                }
                                // Offer ids and types are sent only when at least one SKU has a
                                // non-empty value, so lists of blanks are left out.
                                if (hasOfferId) {
                                    bundle.putStringArrayList("SKU_OFFER_ID_LIST", offerIds);
                                }
                                if (hasOfferType) {
                                    bundle.putIntegerArrayList("SKU_OFFER_TYPE_LIST", offerTypes);
                                }
                                boolean hasSkuPackageName;
                                // hasSkuPackageName feeds the request-version choice below.
                                if (!TextUtils.isEmpty(json(firstSku).optString("packageName"))) {
                                    bundle.putString("skuPackageName", json(firstSku).optString("packageName"));
                                    hasSkuPackageName = true;
                                } else {
                                    hasSkuPackageName = false;
                                }
                                if (!TextUtils.isEmpty(null)) {
                                    bundle.putString("accountName", null);
                                }
                                // The first SKU is sent separately; only those after it go in
                                // additionalSkus.
                                if (skus.size() > 1) {
                                    ArrayList<String> additionalSkus = new ArrayList<>(skus.size() - 1);
                                    for (int index = 1; index < skus.size(); index++) {
                                        additionalSkus.add(skus.get(index).getSku());
                                    }
                                    bundle.putStringArrayList("additionalSkus", additionalSkus);
                                }
                                // The proxy package comes from this activity's intent; its
                                // versionName is looked up through client.e's PackageManager, and
                                // an unknown package records "package not found".
                                if (!TextUtils.isEmpty(getIntent().getStringExtra("PROXY_PACKAGE"))) {
                                    String proxyPackage = getIntent().getStringExtra("PROXY_PACKAGE");
                                    bundle.putString("proxyPackage", proxyPackage);
                                    try {
                                        bundle.putString("proxyPackageVersion", client.e.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                                    } catch (PackageManager.NameNotFoundException e) {
                                        bundle.putString("proxyPackageVersion", "package not found");
                                    }
                                }
                                // The request version takes the first match: 15 when client.p is
                                // set and the first SKU has a package name, else 9 when pending
                                // purchases are enabled, else 7 when params.h is set, else 6. With
                                // params.h false and client.m false the value is 6.
                                int requestVersion = client.p && hasSkuPackageName ? 15 : client.m ? 9 : params.h ? 7 : 6;
                                callable = new c.a.a.a.x(client, requestVersion, firstSku, skuType, params, bundle);
                            } else {
                                callable = skuToReplace != null ? new y(client, params, firstSku) : new c.a.a.a.h_2(client, firstSku, skuType);
                            }
                            // The request is run by client.c with a 5000 ms bound, and get waits
                            // at most another 5000 ms for the resulting Bundle.
                            Future future = client.c(callable, 5000L, null);
                            try {
                                Bundle buyBundle = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                                // A non-zero response code stops the flow: the code and debug
                                // message go into a new result passed to client.b, and break
                                // launch skips the final report.
                                int responseCode = c.b.a.b.f.i.a_2.d(buyBundle, "BillingClient");
                                String debugMessage = c.b.a.b.f.i.a_2.e(buyBundle, "BillingClient");
                                if (responseCode != 0) {
                                    c.b.a.b.f.i.a_2.b("BillingClient", "Unable to buy item, Error response code: " + responseCode);
                                    result = new c.a.a.a.e_2();
                                    result.a = responseCode;
                                    result.b = debugMessage;
                                    client.b(result);
                                    break launch;
                                }
                                // On success the returned BUY_INTENT PendingIntent is wrapped in
                                // an intent for ProxyBillingActivity, which runs the store's
                                // purchase screen.
                                Intent intent = new Intent(this, ProxyBillingActivity.class);
                                intent.putExtra("BUY_INTENT", (PendingIntent) buyBundle.getParcelable("BUY_INTENT"));
                                startActivity(intent);
                                result = p.i;
                                break launch;
                            } catch (TimeoutException | CancellationException e) {
                                c.b.a.b.f.i.a_2.b("BillingClient", "Time out while launching billing flow: ; for sku: " + skuNames + "; try to reconnect");
                                result = p.k;
                            } catch (Exception e) {
                                c.b.a.b.f.i.a_2.b("BillingClient", "Exception while launching billing flow: ; for sku: " + skuNames + "; try to reconnect");
                                result = p.j;
                            }
                            ((BillingClientLifecycle) client.d.b.a).i(result, null);
                        } else {
                            c.b.a.b.f.i.a_2.b("BillingClient", "Current client doesn't support multi-item purchases.");
                            result = p.n;
                            ((BillingClientLifecycle) client.d.b.a).i(result, null);
                        }
                    }
                }
            }
            int responseCode = result.a;
            // Whatever the outcome, the bottom sheet is collapsed if it is in any other state.
            BottomSheetBehavior<View> behavior = bottomSheetBehavior;
            if (behavior != null && behavior.getState() != BottomSheetBehavior.STATE_COLLAPSED) {
                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }
    }

    /**
     * Called from onServiceConnected on the main thread; it copies the bound service's current
     * flags onto the screen so the UI is correct before any new state event arrives.
     */
    private void syncUiStatus() {
        synchronized (this) {
            if (vpnService != null) {
                runOnUiThread(new ServiceBoundRunnable(this));
                // A connected service posts DelayedSwitchRunnable after 200 ms and marks the
                // switch CONNECTED; a paused service then shows paused and sets the switch back to
                // IDLE.
                if (vpnService.connected) {
                    mainHandler.postDelayed(new DelayedSwitchRunnable(this), 200);
                    vpnSwitch.setConnectionState(HSwitch.ConnectionState.CONNECTED);

                    if (vpnService.paused) {
                        setMajorStatus(R.string.vpn_paused);
                        if (2 == vpnService.pauseReason)
                            setMinorStatus(R.string.vpnm_pause_no_network);
                        vpnSwitch.setConnectionState(HSwitch.ConnectionState.IDLE);
                    } else {
                        setMajorStatus(R.string.vpn_connected);
                        setMinorStatus(R.string.vpn2_connected);
                    }
                } else if (!vpnService.serviceStarted) {
                    setMajorStatus(R.string.vpn_disconnected);
                    setMinorStatus(R.string.vpnm_idle);
                    vpnSwitch.setConnectionState(HSwitch.ConnectionState.IDLE);
                    mainHandler.postDelayed(new DelayedDisconnectRunnable(this), 200);
                } else {
                    // A started but not yet connected service is given its own currentState again
                    // through setCurrentState.
                    vpnService.setCurrentState(vpnService.currentState);
                }
            }
        }
    }

    public final void refreshUpgradeStatus() {
        // Goes through runOnUiThread, so RefreshRunnable runs at once on the UI thread or is
        // queued to it from other threads.
        runOnUiThread(new RefreshRunnable(this));
    }

    public final void scheduleRefresh() {
        // The refresh runs on the main thread after a 1000 ms delay.
        mainHandler.postDelayed(new ScheduleRefreshRunnable(this), 1000L);
    }

    public final void updateStatusIcon(){
        // Returns before onCreate has created the drawables; afterwards the connecting animation
        // is stopped first so it only runs while its icon is shown.
        if(!uiReady) return;
        connectingIcon.stop();
        if(vpnSwitch.isChecked()){
            // Checked but not CONNECTED shows the connecting icon, which animates only when no
            // service is bound or the bound service is not paused; checked and CONNECTED shows the
            // connected icon, and unchecked shows the disconnected icon.
            if (vpnSwitch.getConnectionState() != HSwitch.ConnectionState.CONNECTED){
                statusIcon.setImageDrawable(connectingIcon);
                if(vpnService == null || !vpnService.paused)
                    connectingIcon.start();
            } else{
                statusIcon.setImageDrawable(connectedIcon);
            }
        } else{
            statusIcon.setImageDrawable(disconnectedIcon);
        }
    }
}
