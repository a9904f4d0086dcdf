package androidx.activity;

import android.util.Log;

import androidx.appcompat.widget.h1_2;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import app.serverlist.ServerListFragment;
import app.tasks.LiveDataObserver;
import app.tasks.Registry;
import app.tasks.Response;

import app.firebase.bridge.TaskCallback;

import client.ServiceClient;

import collections.Lists;

import com.google.firebase.messaging.FirebaseMessaging;
import com.lanlalin.netgood.providers.startup.StartupException;
import com.lanlalin.netgood.ui.activities.RegisterActivity;
import com.lanlalin.netgood.ui.activities.RegisterPurchaseActivity;
import com.lanlalin.netgood.ui.viewmodel.PurchaseViewModel;

import common.Holder;

import constraints.ConstraintChecker;

import diagnostics.ConstraintLog;

import futures.BaseFuture;
import futures.SettableResult;

import http.ApiResponse;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import lambdas.DispatchRunnable;

import logging.Logger;

import messaging.CloudMessageService;

import model.TokenStatus;

import net.Sockets;

import pool.IdleConnectionPool;
import pool.PooledConnection;

import specs.SpecEntry;
import specs.SpecQueries;

import startup.StartupSequence;

import textfield.IconDelegate;

import app.async.TaskExecutors;

import workmanager.WorkManagerCore;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

/** Runs one of several background tasks on {@link #n}, chosen by {@link #m_2}. */
public final class l_2 implements Runnable {
    public final int m_2;
    public final Object n;

    /**
     * Kind 8 has no case of its own, so it falls to the default branch and needs an
     * IdleConnectionPool target.
     */
    public l_2(int kind, Object target) {
        this.m_2 = kind;
        this.n = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.m_2) {
            case 0:
                ((OnBackPressedDispatcher) this.n).b();
                return;
            case 1:
                ((h1_2) this.n).b(false);
                return;
            case 2:
                m.h(this.n);
                Intrinsics.checkNotNullParameter(null, "this$0");
                throw null;
            case 3:
                Registry registry = (Registry) this.n;
                // The two locks are nested in this order: registry lock outside, trigger states
                // inside.
                synchronized (registry.lock) {
                    registry.initialized = false;
                    Registry.TriggerStates triggerStates = registry.triggerStates;
                    synchronized (triggerStates) {
                        // Every trigger is cleared and marked for the next sync.
                        Arrays.fill(triggerStates.states, false);
                        triggerStates.needsSync = true;
                        Unit unit = Unit.INSTANCE;
                    }
                }
                return;
            case 4:
                Response liveData = (Response) this.n;
                int version = Response.initToken;
                Intrinsics.checkNotNullParameter(liveData, "this$0");
                // The observer is added at most once per live data, however many times this runs.
                if (liveData.registeredObserver.compareAndSet(false, true)) {
                    Registry tracker = liveData.database.registry;
                    LiveDataObserver observer = liveData.observer;
                    tracker.getClass();
                    Intrinsics.checkNotNullParameter(observer, "observer");
                    tracker.addObserver(new Registry.ObserverWrapper(tracker, observer));
                }
                AtomicBoolean invalid;
                boolean computed;
                // The outer loop covers an invalidation that lands after the inner loop exits but
                // before computing is released. That thread's own run fails the computing check,
                // so this run must check invalid again and compute once more.
                do {
                    AtomicBoolean computing = liveData.computing;
                    boolean started = computing.compareAndSet(false, true);
                    invalid = liveData.invalid;
                    if (started) {
                        try {
                            Object value = null;
                            computed = false;
                            // Repeated invalidations during a compute collapse into one more pass,
                            // and only the last value is posted. If nothing was invalid, nothing
                            // is posted.
                            while (invalid.compareAndSet(true, false)) {
                                try {
                                    value = liveData.computeFunction.call();
                                    computed = true;
                                } catch (Exception e) {
                                    // The checked exception is wrapped. The finally block still
                                    // releases computing.
                                    throw new RuntimeException("Exception while computing database live data.", e);
                                }
                            }
                            if (computed) {
                                liveData.postValue(value);
                            }
                        } finally {
                            computing.set(false);
                        }
                    } else {
                        // Another thread is computing. It will see the invalid flag, so this run
                        // stops here.
                        computed = false;
                    }
                } while (computed && invalid.get());
                return;
            case 5:
                androidx.work.impl.background.systemalarm.c_2.b((androidx.work.impl.background.systemalarm.c_2) this.n);
                return;
            case 6:
                ConstraintTrackingWorker worker = (ConstraintTrackingWorker) this.n;
                Intrinsics.checkNotNullParameter(worker, "this$0");
                // A cancelled future gets no result.
                if (worker.t.value instanceof BaseFuture.Cancelled) {
                    return;
                }
                Object argument = worker.n.b.a.get("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME");
                String className = null;
                if (argument instanceof String) {
                    className = (String) argument;
                }
                Intrinsics.checkNotNullExpressionValue(Logger.get(), "get()");
                // A missing, non-string or empty class name completes the future with a_3.
                boolean hasClassName = !(className == null || className.length() == 0);
                if (!hasClassName) {
                    int logState = ConstraintLog.initToken;
                    SettableResult<androidx.work.c_2.a_2> future = worker.t;
                    Intrinsics.checkNotNullExpressionValue(future, "future");
                    future.set(new androidx.work.c_2.a_2.a_3());
                    return;
                }
                // If no worker can be created for the class name, the future completes with a_3.
                androidx.work.c_2 delegate = worker.n.d.b(worker.m, className, worker.q);
                worker.u = delegate;
                if (delegate == null) {
                    int logState = ConstraintLog.initToken;
                    SettableResult<androidx.work.c_2.a_2> future = worker.t;
                    Intrinsics.checkNotNullExpressionValue(future, "future");
                    future.set(new androidx.work.c_2.a_2.a_3());
                    return;
                }
                WorkManagerCore manager = WorkManagerCore.getInstance(worker.m);
                Intrinsics.checkNotNullExpressionValue(manager, "getInstance(applicationContext)");
                SpecQueries queries = manager.database.specQueries();
                String id = worker.n.a.toString();
                Intrinsics.checkNotNullExpressionValue(id, "id.toString()");
                SpecEntry spec = queries.find(id);
                // If no spec is stored for this id, the result is a_3.
                if (spec == null) {
                    SettableResult<androidx.work.c_2.a_2> future = worker.t;
                    Intrinsics.checkNotNullExpressionValue(future, "future");
                    int logState = ConstraintLog.initToken;
                    future.set(new androidx.work.c_2.a_2.a_3());
                    return;
                }
                Holder trackers = manager.trackers;
                Intrinsics.checkNotNullExpressionValue(trackers, "workManagerImpl.trackers");
                ConstraintChecker checker = new ConstraintChecker(trackers, worker);
                checker.replace(Lists.of(spec));
                String workId = worker.n.a.toString();
                Intrinsics.checkNotNullExpressionValue(workId, "id.toString()");
                // Unmet constraints give b_2, unlike the a_3 failures above.
                if (!checker.allMet(workId)) {
                    int logState = ConstraintLog.initToken;
                    SettableResult<androidx.work.c_2.a_2> future = worker.t;
                    Intrinsics.checkNotNullExpressionValue(future, "future");
                    future.set(new androidx.work.c_2.a_2.b_2());
                    return;
                }
                int startLogState = ConstraintLog.initToken;
                try {
                    androidx.work.c_2 startedDelegate = worker.u;
                    Intrinsics.checkNotNull(startedDelegate);
                    BaseFuture startWork = startedDelegate.d();
                    Intrinsics.checkNotNullExpressionValue(startWork, "delegate!!.startWork()");
                    // The listener runs on executor worker.n.c once the delegate's work finishes.
                    startWork.addListener(new DispatchRunnable(worker, 3, startWork), worker.n.c);
                    return;
                } catch (Throwable th) {
                    int logState = ConstraintLog.initToken;
                    // A start failure is decided under lock r. While s is set the result is b_2,
                    // otherwise a_3.
                    synchronized (worker.r) {
                        if (worker.s) {
                            SettableResult<androidx.work.c_2.a_2> future = worker.t;
                            Intrinsics.checkNotNullExpressionValue(future, "future");
                            future.set(new androidx.work.c_2.a_2.b_2());
                        } else {
                            SettableResult<androidx.work.c_2.a_2> future = worker.t;
                            Intrinsics.checkNotNullExpressionValue(future, "future");
                            future.set(new androidx.work.c_2.a_2.a_3());
                        }
                        return;
                    }
                }
            case 7:
                ServiceClient client = (ServiceClient) this.n;
                client.getClass();
                // The callback is posted to the client's handler, not run on this thread.
                TaskCallback callback = new TaskCallback(2, client);
                client.handler.post(callback);
                return;
            case 9:
                ((IconDelegate) this.n).animateIcon(true);
                return;
            case 10:
                ((com.google.android.material.timepicker.c_2) this.n).l();
                return;
            case 11:
                FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.n;
                com.google.firebase.messaging.a_2 sharedStore = FirebaseMessaging.m;
                FirebaseMessaging.a_2 autoInit = firebaseMessaging.g;
                boolean enabled;
                synchronized (autoInit) {
                    autoInit.a();
                    Boolean setting = autoInit.c;
                    // An explicit setting wins. Otherwise the owner's default from a.j() is used.
                    // Both are read under the auto-init lock.
                    enabled = setting != null ? setting.booleanValue() : autoInit.this$0.a.j();
                }
                if (enabled) {
                    firebaseMessaging.d();
                    return;
                }
                return;
            case 12:
                CloudMessageService messageService = (CloudMessageService) this.n;
                messageService.getClass();
                Log.w("CloudMessageService", "checking if user fcm token is empty on server....");
                try {
                    // This is a synchronous call on the current thread. Any exception is dropped
                    // and no retry happens.
                    ApiResponse response = messageService.api.get().tokenStatus().execute();
                    if (response.isSuccessful()) {
                        Object body = response.body;
                        if (body != null) {
                            Boolean tokenEmpty = ((TokenStatus) body).tokenEmpty;
                            // A missing flag counts as an empty token, so the update is retried.
                            if (tokenEmpty == null) {
                                tokenEmpty = Boolean.TRUE;
                            }
                            if (tokenEmpty.booleanValue()) {
                                Log.w("CloudMessageService", "user fcm token is empty on server, retry update....");
                                // h_2 kind 11 calls updateToken on a background executor.
                                TaskExecutors.execute(new h_2(11, messageService));
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                } catch (Exception ignored) {
                    return;
                }
            case 13:
                StartupSequence sequence = (StartupSequence) this.n;
                // If the terms flag was never stored, it defaults to false and the step fails.
                boolean termsAccepted = ((Boolean) sequence.settings.store.get(Boolean.class, Boolean.FALSE, "user_accepted_terms")).booleanValue();
                StartupSequence.Step step = StartupSequence.Step.UserAgreement;
                if (termsAccepted) {
                    sequence.complete(step);
                    return;
                } else {
                    sequence.fail(step, new StartupException(new Object[0]));
                    return;
                }
            case 14:
                ((RegisterActivity) this.n).finish();
                return;
            case 15:
                ((RegisterPurchaseActivity) this.n).finish();
                return;
            case 16:
                ((ServerListFragment) this.n).refreshList();
                return;
            case 17:
                PurchaseViewModel purchaseViewModel = (PurchaseViewModel) this.n;
                purchaseViewModel.selectActivePurchase(purchaseViewModel.repository.purchases().active());
                return;
            default:
                // Evicts idle connections until none are left to watch
                IdleConnectionPool pool = (IdleConnectionPool) this.n;
                ThreadPoolExecutor executor = IdleConnectionPool.executor;
                pool.getClass();
                // Each pass evicts one connection and loops at once, waits, or returns with
                // cleanup stopped.
                while (true) {
                    long now = System.nanoTime();
                    long waitNanos;
                    evict: {
                        PooledConnection longestIdle;
                        synchronized (pool) {
                            // Starting at MIN_VALUE ensures the first idle connection is always
                            // picked.
                            long longestIdleNanos = Long.MIN_VALUE;
                            longestIdle = null;
                            int idleCount = 0;
                            int inUseCount = 0;
                            for (PooledConnection connection : (ArrayDeque<PooledConnection>) pool.connections) {
                                if (pool.activeAllocations(connection, now) > 0) {
                                    inUseCount++;
                                    continue;
                                }
                                idleCount++;
                                long idleNanos = now - connection.idleAtNanos;
                                if (idleNanos > longestIdleNanos) {
                                    longestIdle = connection;
                                    longestIdleNanos = idleNanos;
                                }
                            }
                            waitNanos = pool.keepAliveNanos;
                            // A connection is evicted once the longest idle time reaches keepAlive
                            // or there are more idle connections than maxIdle. For example, with
                            // keepAlive at 300 s and the longest idle at 120 s, the loop waits 180
                            // s. With only in-use connections it waits the full keepAlive. With
                            // none, cleanup stops.
                            if (longestIdleNanos < waitNanos && idleCount <= pool.maxIdleConnections) {
                                if (idleCount > 0) {
                                    waitNanos -= longestIdleNanos;
                                    break evict;
                                }
                                if (inUseCount > 0) {
                                    break evict;
                                }
                                pool.cleanupRunning = false;
                                waitNanos = -1L;
                                break evict;
                            }
                            // The connection is removed under the pool lock, and its socket is
                            // closed after the lock is released.
                            pool.connections.remove(longestIdle);
                        }
                        Sockets.closeQuietly(longestIdle.socket);
                        waitNanos = 0L;
                    }
                    if (waitNanos == -1L) {
                        return;
                    }
                    if (waitNanos > 0L) {
                        // 1,500,000 ns splits into 1 ms and 500,000 ns. The remainder stays below
                        // 1,000,000, so it fits an int and the range wait() accepts.
                        long waitMillis = waitNanos / 1000000L;
                        long remainderNanos = waitNanos - 1000000L * waitMillis;
                        synchronized (pool) {
                            int extraNanos = (int) remainderNanos;
                            try {
                                // Interrupts are ignored. The next pass recomputes the state from
                                // scratch.
                                pool.wait(waitMillis, extraNanos);
                            } catch (InterruptedException ignored) {
                            }
                        }
                    }
                }
        }
    }
}
