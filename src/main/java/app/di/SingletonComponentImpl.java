package app.di;

import android.content.Context;
import android.content.Intent;

import androidx.room.MultiInstanceInvalidationService;
import androidx.work.WorkerParameters;

import app.auth.AuthApi;
import app.auth.NetworkProvider;
import app.auth.TokenStore;
import app.auth.VpnApi;
import app.installed.InstalledAppLoader;
import app.vpn.OneShotFlag;
import app.vpn.ServerList;
import app.vpn.ServerLoader;
import billing.BillingProductManager;
import billing.PlayBillingProvider;
import billing.PremiumChecker;
import control.TrafficController;
import data.TrafficSynchronizer;
import com.lanlalin.netgood.App;
import com.lanlalin.netgood.providers.AppDatabase;
import com.lanlalin.netgood.providers.vpn.VpnWorker;
import manager.VpnManager;
import messaging.CloudMessageService;
import notifications.NotificationHelper;
import storage.KeyValueStore;
import l8.Preferences;
import traffic.UsageRepository;
import repository.PremiumViewModelState;
import settings.SettingsStore;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * Application-wide component. Every provider field is tied to an integer id, and the case for that
 * id in SwitchingProvider.get() builds the field's type.
 */
public final class SingletonComponentImpl extends ApplicationComponentBase {

    public final SingletonComponentImpl singletonImpl = this;
    public final e5.i_2 applicationModule;
    public y9.a_2<KeyValueStore> clientProvider;
    public y9.a_2<Preferences> wrapperProvider;
    public y9.a_2<AuthApi> storeProvider;
    public y9.a_2<TokenStore> storageProvider;
    public y9.a_2<NetworkProvider> sourceProvider;
    public y9.a_2<VpnApi> localSourceProvider;
    public y9.a_2<ServerList> helperProvider;
    public y9.a_2<AppDatabase> databaseProvider;
    public y9.a_2<PremiumChecker> daoProvider;
    public y9.a_2<UsageRepository> repoProvider;
    public y9.a_2<OneShotFlag> configProvider;
    public y9.a_2<ServerLoader> schedulerProvider;
    public y9.a_2<NotificationHelper> analyticsProvider;
    public y9.a_2<Object> vpnWorkerFactory;
    public y9.a_2<SettingsStore> preferencesProvider;
    public y9.a_2<VpnManager> vpnManagerProvider;
    public y9.a_2<BillingProductManager> syncRepoProvider;
    public y9.a_2<PlayBillingProvider> cacheRepoProvider;
    public y9.a_2<InstalledAppLoader> alarmProvider;
    public y9.a_2<CloudMessageService> metricsProvider;
    public y9.a_2<PremiumViewModelState> ruleDaoProvider;
    public y9.a_2<TrafficController> trafficControllerProvider;
    public y9.a_2<TrafficSynchronizer> synchronizerProvider;

    @Override
    public ServiceBuilderImpl d() {
        return new ServiceBuilderImpl(singletonImpl);
    }

    @Override
    public ActivityRetainedComponentBuilder a() {
        return new ActivityRetainedComponentBuilder(singletonImpl);
    }

    @Override
    public void inject(App app) {
        // The key is the fully qualified name of VpnWorker written as a literal. Moving or
        // renaming that class requires changing this string.
        Map workerFactoryMap =
                Collections.singletonMap("com.lanlalin.netgood.providers.vpn.VpnWorker",
                        vpnWorkerFactory);
        app.workerFactory = new x0.a_2(workerFactoryMap);
        app.preferences = wrapperProvider.get();
        app.serverLoader = x9.a_2.a(schedulerProvider);
    }

    @Override
    public Set<Boolean> c() {
        return Collections.emptySet();
    }

    public SingletonComponentImpl(e5.i_2 applicationModuleIn) {

        // Assigned before initialize(). Several SwitchingProvider cases read its m to get the
        // Context.
        this.applicationModule = applicationModuleIn;

        initialize(applicationModuleIn);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final e5.i_2 applicationModuleIn) {
        this.clientProvider = c6.k_2.d(singletonImpl, 3);
        this.wrapperProvider = c6.k_2.d(singletonImpl, 2);
        this.storeProvider = c6.k_2.d(singletonImpl, 7);
        this.storageProvider = c6.k_2.d(singletonImpl, 6);
        this.sourceProvider = c6.k_2.d(singletonImpl, 5);
        this.localSourceProvider = c6.k_2.d(singletonImpl, 4);
        this.helperProvider = c6.k_2.d(singletonImpl, 8);
        this.databaseProvider = c6.k_2.d(singletonImpl, 10);
        this.daoProvider = c6.k_2.d(singletonImpl, 9);
        this.repoProvider = c6.k_2.d(singletonImpl, 11);
        this.configProvider = c6.k_2.d(singletonImpl, 12);
        this.schedulerProvider = c6.k_2.d(singletonImpl, 1);
        this.analyticsProvider = c6.k_2.d(singletonImpl, 13);
        // Wrap in a single-check provider unless it is already a caching provider.
        y9.a_2<Object> workerFactoryProvider = new SwitchingProvider<Object>(singletonImpl, 0);
        this.vpnWorkerFactory =
                !(workerFactoryProvider instanceof x9.b_2) && !(workerFactoryProvider instanceof x9.a_2)
                        ? new x9.b_2<Object>(workerFactoryProvider)
                        : workerFactoryProvider;
        this.preferencesProvider = c6.k_2.d(singletonImpl, 15);
        this.vpnManagerProvider = c6.k_2.d(singletonImpl, 14);
        this.syncRepoProvider = c6.k_2.d(singletonImpl, 17);
        this.cacheRepoProvider = c6.k_2.d(singletonImpl, 16);
        this.alarmProvider = c6.k_2.d(singletonImpl, 18);
        this.metricsProvider = c6.k_2.d(singletonImpl, 19);
        this.ruleDaoProvider = c6.k_2.d(singletonImpl, 20);
        this.trafficControllerProvider = c6.k_2.d(singletonImpl, 21);
        this.synchronizerProvider = new SwitchingProvider<>(singletonImpl, 22);
    }

    /**
     * Builds a new object for its id on every get(). It keeps the component so that cases can
     * reach the other provider fields.
     */
    public static final class SwitchingProvider<T> implements y9.a_2<T> {


        public final SingletonComponentImpl singletonImpl;
        public final int id;

        public SwitchingProvider(SingletonComponentImpl singletonImpl, int id) {
            this.singletonImpl = singletonImpl;
            this.id = id;
        }

        @SuppressWarnings("unchecked")
        @Override
        public T get() {
            // Each case resolves its dependencies through the other provider fields at call time.
            // An unknown id throws an AssertionError carrying the id.
            switch (id) {
                case 0: {
                    //noinspection unchecked
                    return (T) new x0.b_2() {
                        @Override
                        public VpnWorker a(Context appContext, WorkerParameters params) {
                            // Dependencies are fetched on every a() call, not when the factory is
                            // made.
                            // The traffic sync runs while a worker meters a tunnel, also one that
                            // Settings brought up alone (restored without the main screen).
                            singletonImpl.trafficControllerProvider.get();
                            return new VpnWorker(
                                    appContext,
                                    params,
                                    singletonImpl.schedulerProvider.get(),
                                    singletonImpl.repoProvider.get(),
                                    singletonImpl.daoProvider.get(),
                                    singletonImpl.analyticsProvider.get()
                            );
                        }
                    };
                }
                case 1: {
                    Context context = singletonImpl.applicationModule.m;
                    k5.g_2.g(context);
                    // Building the ServerLoader also resolves ids 2, 4, 8, 9, 11 and 12.
                    Preferences wrapper = singletonImpl.wrapperProvider.get();
                    VpnApi source = singletonImpl.localSourceProvider.get();
                    ServerList helper = singletonImpl.helperProvider.get();
                    PremiumChecker dao = singletonImpl.daoProvider.get();
                    UsageRepository repo = singletonImpl.repoProvider.get();
                    OneShotFlag config = singletonImpl.configProvider.get();
                    return (T) new ServerLoader(context, wrapper, source,
                            helper, dao, repo, config);
                }
                case 2: {
                    KeyValueStore client = singletonImpl.clientProvider.get();
                    return (T) new Preferences(client);
                }
                case 3: {
                    Context context = singletonImpl.applicationModule.m;
                    k5.g_2.g(context);
                    return (T) new KeyValueStore(context);
                }
                case 4: {
                    // Taken from the vpnApi field of the NetworkProvider built by id 5.
                    VpnApi value = singletonImpl.sourceProvider.get().vpnApi;
                    k5.g_2.g(value);
                    return (T) value;
                }
                case 5: {
                    KeyValueStore client = singletonImpl.clientProvider.get();
                    TokenStore storage = singletonImpl.storageProvider.get();
                    return (T) new NetworkProvider(client, storage);
                }
                case 6: {
                    KeyValueStore client = singletonImpl.clientProvider.get();
                    // The provider is passed, not its value. Id 7 reads sourceProvider (id 5),
                    // which needs this TokenStore, so calling get() here would loop from 5 to 6 to
                    // 7 and back to 5.
                    y9.a_2<AuthApi> store = singletonImpl.storeProvider;
                    return (T) new TokenStore(client, store);
                }
                case 7: {
                    // Taken from the authApi field of the NetworkProvider built by id 5.
                    AuthApi value = singletonImpl.sourceProvider.get().authApi;
                    k5.g_2.g(value);
                    return (T) value;
                }
                case 8: {
                    return (T) new ServerList();
                }
                case 9: {
                    AppDatabase database = singletonImpl.databaseProvider.get();
                    return (T) new PremiumChecker(database);
                }
                case 10: {
                    Context context = singletonImpl.applicationModule.m;
                    k5.g_2.g(context);
                    e1.s_2.a_2 builder = e5.d.q(context,
                            AppDatabase.class,
                            "com.lanlalin.netgood.dbx");
                    // The invalidation service intent is only set when builder.c is present.
                    Intent intent;
                    if (builder.c != null) {
                        intent = new Intent(builder.a, MultiInstanceInvalidationService.class);
                    } else {
                        intent = null;
                    }
                    builder.l = intent;
                    builder.m_2 = false;
                    builder.n = true;
                    return (T) builder.b();
                }
                case 11: {
                    AppDatabase db = singletonImpl.databaseProvider.get();
                    VpnApi source = singletonImpl.localSourceProvider.get();
                    return (T) new UsageRepository(db, source);
                }
                case 12: {
                    return (T) new OneShotFlag();
                }
                case 13: {
                    Context context = singletonImpl.applicationModule.m;
                    k5.g_2.g(context);
                    return (T) new NotificationHelper(context);
                }
                case 14: {
                    Context context = singletonImpl.applicationModule.m;
                    k5.g_2.g(context);
                    Preferences wrapper = singletonImpl.wrapperProvider.get();
                    AuthApi store = singletonImpl.storeProvider.get();
                    SettingsStore preferences = singletonImpl.preferencesProvider.get();
                    o9.a_2 storage = x9.a_2.a(singletonImpl.storageProvider);
                    return (T) new VpnManager(context, wrapper, store, preferences, storage);
                }
                case 15: {
                    Context context = singletonImpl.applicationModule.m;
                    k5.g_2.g(context);
                    return (T) new SettingsStore(context);
                }
                case 16: {
                    Context context = singletonImpl.applicationModule.m;
                    k5.g_2.g(context);
                    OneShotFlag config = singletonImpl.configProvider.get();
                    BillingProductManager repo = singletonImpl.syncRepoProvider.get();
                    return (T) new PlayBillingProvider(context, config, repo);
                }
                case 17: {
                    VpnApi source = singletonImpl.localSourceProvider.get();
                    // Passed as a provider, so no SettingsStore is built while this object is
                    // being built.
                    y9.a_2<SettingsStore> preferences = singletonImpl.preferencesProvider;
                    AppDatabase dao = singletonImpl.databaseProvider.get();
                    // cacheRepoProvider (id 16) builds a PlayBillingProvider, which resolves
                    // syncRepoProvider (this id, 17). Calling get() here would loop from 17 to 16
                    // and back to 17.
                    o9.a_2 repo = x9.a_2.a(singletonImpl.cacheRepoProvider);
                    return (T) new BillingProductManager(source, preferences, dao, repo);
                }
                case 18: {
                    Context context = singletonImpl.applicationModule.m;
                    k5.g_2.g(context);
                    return (T) new InstalledAppLoader(context);
                }
                case 19: {
                    Context context = singletonImpl.applicationModule.m;
                    k5.g_2.g(context);
                    NotificationHelper analytics = singletonImpl.analyticsProvider.get();
                    o9.a_2 client = x9.a_2.a(singletonImpl.clientProvider);
                    o9.a_2 source = x9.a_2.a(singletonImpl.localSourceProvider);
                    o9.a_2 manager = x9.a_2.a(singletonImpl.vpnManagerProvider);
                    o9.a_2 repo = x9.a_2.a(singletonImpl.repoProvider);
                    o9.a_2 sync = x9.a_2.a(singletonImpl.syncRepoProvider);
                    return (T) new CloudMessageService(context, analytics, client, source, manager, repo, sync);
                }
                case 20: {
                    AppDatabase db = singletonImpl.databaseProvider.get();
                    return (T) new PremiumViewModelState(db);
                }
                case 21: {
                    TrafficController controller = new TrafficController(singletonImpl.synchronizerProvider);
                    // Active while the tunnel is up: as it stands now, then with each change.
                    singletonImpl.schedulerProvider.get().addListener(controller);
                    controller.active.set(singletonImpl.configProvider.get().loaded.get());
                    controller.dispatch(TrafficController.Action.SynchronizeTraffic);
                    return (T) controller;
                }
                case 22: {
                    return (T) new TrafficSynchronizer(singletonImpl.repoProvider.get());
                }
                default:
                    throw new AssertionError(id);
            }
        }
    }
}
