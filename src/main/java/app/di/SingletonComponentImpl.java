/*
 * Application-wide dependency graph. The constructor stores the application module, and
 * initialize() fills one Provider field per shared type. inject(App), the service and
 * activity-retained builders and the child components then read those fields.
 * SwitchingProvider.get() builds each type and fetches its dependencies back through the same
 * fields when it is called, so the fields must be assigned before any provider is first used.
 * Where two types depend on each other, one side receives a Provider or a DoubleCheck.lazy instead
 * of a built value, which keeps get() from recursing without end.
 */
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
import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;
import manager.UserRepository;
import messaging.CloudMessageService;
import notifications.NotificationHelper;
import storage.KeyValueStore;
import l8.Preferences;
import traffic.UsageRepository;
import repository.TrafficRepository;
import settings.SettingsStore;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import javax.inject.Provider;

public final class SingletonComponentImpl extends ApplicationComponentBase {

    /**
     * Passed to each provider and builder created here as their way back to the provider fields.
     */
    public final SingletonComponentImpl singletonImpl = this;
    /**
     * Cases 1, 3, 10, 13, 14, 15, 16, 18 and 19 read its m field as their Context and stop in
     * checkNotNullFromProvides if it is null.
     */
    public final e5.i_2 applicationModule;
    public Provider<KeyValueStore> keyValueStoreProvider;
    public Provider<Preferences> preferencesProvider;
    public Provider<AuthApi> authApiProvider;
    public Provider<TokenStore> tokenStoreProvider;
    public Provider<NetworkProvider> networkProviderProvider;
    public Provider<VpnApi> vpnApiProvider;
    public Provider<ServerList> serverListProvider;
    public Provider<AppDatabase> databaseProvider;
    public Provider<PremiumChecker> premiumCheckerProvider;
    public Provider<UsageRepository> usageRepositoryProvider;
    public Provider<OneShotFlag> oneShotFlagProvider;
    public Provider<ServerLoader> serverLoaderProvider;
    public Provider<NotificationHelper> notificationHelperProvider;
    /**
     * Typed Object because it holds the x0.b_2 factory from case 0. inject() places it in the
     * worker factory map under VpnWorker's class name.
     */
    public Provider<Object> vpnWorkerFactory;
    public Provider<SettingsStore> settingsStoreProvider;
    public Provider<UserRepository> userRepositoryProvider;
    public Provider<BillingProductManager> billingProductManagerProvider;
    public Provider<PlayBillingProvider> playBillingProviderProvider;
    public Provider<InstalledAppLoader> installedAppLoaderProvider;
    public Provider<CloudMessageService> cloudMessageServiceProvider;
    public Provider<TrafficRepository> trafficRepositoryProvider;
    public Provider<TrafficController> trafficControllerProvider;
    /**
     * A bare SwitchingProvider with no caching wrapper, so each get() runs case 22 and yields a
     * new TrafficSynchronizer. TrafficController receives this provider itself.
     */
    public Provider<TrafficSynchronizer> synchronizerProvider;

    @Override
    public ServiceBuilderImpl serviceComponentBuilder() {
        return new ServiceBuilderImpl(singletonImpl);
    }

    @Override
    public ActivityRetainedComponentBuilder a() {
        return new ActivityRetainedComponentBuilder(singletonImpl);
    }

    @Override
    public void inject(App app) {
        // Each call builds a new map and x0.a_2. The map has one entry, keyed by VpnWorker's fully
        // qualified class name, and singletonMap makes it immutable. Preferences are fetched at
        // once, while the server loader is a Lazy, so ServerLoader and its chain are resolved only
        // when the app first calls get() on it.
        Map workerFactoryMap =
                Collections.singletonMap("com.lanlalin.netgood.providers.vpn.VpnWorker",
                        vpnWorkerFactory);
        app.workerFactory = new x0.a_2(workerFactoryMap);
        app.preferences = preferencesProvider.get();
        app.serverLoader = DoubleCheck.lazy(serverLoaderProvider);
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
        return Collections.emptySet();
    }

    public SingletonComponentImpl(e5.i_2 applicationModuleIn) {

        // Assigned before initialize(), so the providers, which read applicationModule.m when they
        // build, find it set.
        this.applicationModule = applicationModuleIn;

        initialize(applicationModuleIn);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final e5.i_2 applicationModuleIn) {
        // Each number is the SwitchingProvider case that builds the field's type. For example,
        // keyValueStoreProvider gets 3 and case 3 makes a KeyValueStore; serverLoaderProvider gets
        // 1 and case 1 makes a ServerLoader.
        this.keyValueStoreProvider = c6.ScopedProviders.provider(singletonImpl, 3);
        this.preferencesProvider = c6.ScopedProviders.provider(singletonImpl, 2);
        this.authApiProvider = c6.ScopedProviders.provider(singletonImpl, 7);
        this.tokenStoreProvider = c6.ScopedProviders.provider(singletonImpl, 6);
        this.networkProviderProvider = c6.ScopedProviders.provider(singletonImpl, 5);
        this.vpnApiProvider = c6.ScopedProviders.provider(singletonImpl, 4);
        this.serverListProvider = c6.ScopedProviders.provider(singletonImpl, 8);
        this.databaseProvider = c6.ScopedProviders.provider(singletonImpl, 10);
        this.premiumCheckerProvider = c6.ScopedProviders.provider(singletonImpl, 9);
        this.usageRepositoryProvider = c6.ScopedProviders.provider(singletonImpl, 11);
        this.oneShotFlagProvider = c6.ScopedProviders.provider(singletonImpl, 12);
        this.serverLoaderProvider = c6.ScopedProviders.provider(singletonImpl, 1);
        this.notificationHelperProvider = c6.ScopedProviders.provider(singletonImpl, 13);
        // Wrap in a single-check provider unless it is already a caching provider.
        Provider<Object> workerFactoryProvider = new SwitchingProvider<Object>(singletonImpl, 0);
        // workerFactoryProvider is a SwitchingProvider, so both instanceof tests fail and it is
        // wrapped in SingleCheck. The x0.b_2 factory is then created on the first get(), and that
        // same object is returned afterwards.
        this.vpnWorkerFactory =
                !(workerFactoryProvider instanceof SingleCheck) && !(workerFactoryProvider instanceof DoubleCheck)
                        ? SingleCheck.provider(workerFactoryProvider)
                        : workerFactoryProvider;
        this.settingsStoreProvider = c6.ScopedProviders.provider(singletonImpl, 15);
        this.userRepositoryProvider = c6.ScopedProviders.provider(singletonImpl, 14);
        this.billingProductManagerProvider = c6.ScopedProviders.provider(singletonImpl, 17);
        this.playBillingProviderProvider = c6.ScopedProviders.provider(singletonImpl, 16);
        this.installedAppLoaderProvider = c6.ScopedProviders.provider(singletonImpl, 18);
        this.cloudMessageServiceProvider = c6.ScopedProviders.provider(singletonImpl, 19);
        this.trafficRepositoryProvider = c6.ScopedProviders.provider(singletonImpl, 20);
        this.trafficControllerProvider = c6.ScopedProviders.provider(singletonImpl, 21);
        this.synchronizerProvider = new SwitchingProvider<>(singletonImpl, 22);
    }

    /**
     * get() keeps no state of its own. Every call runs the case for id again, and most cases
     * construct a new object, so any reuse depends on what wraps the provider in its field.
     */
    public static final class SwitchingProvider<T> implements Provider<T> {


        public final SingletonComponentImpl singletonImpl;
        public final int id;

        public SwitchingProvider(SingletonComponentImpl singletonImpl, int id) {
            this.singletonImpl = singletonImpl;
            this.id = id;
        }

        @SuppressWarnings("unchecked")
        @Override
        public T get() {
            switch (id) {
                // Returns the VpnWorker factory. Its a() override receives the app context and
                // WorkerParameters and builds a new VpnWorker on each call.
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
                                    singletonImpl.serverLoaderProvider.get(),
                                    singletonImpl.usageRepositoryProvider.get(),
                                    singletonImpl.premiumCheckerProvider.get(),
                                    singletonImpl.notificationHelperProvider.get()
                            );
                        }
                    };
                }
                // ServerLoader pulls in most of the graph. vpnApi (4) goes through networkProvider
                // (5) to tokenStore (6) and keyValueStore (3). premiumChecker (9) and
                // usageRepository (11) both need the database (10), and preferences (2) also needs
                // keyValueStore (3).
                case 1: {
                    Context context = singletonImpl.applicationModule.m;
                    // checkNotNullFromProvides throws NullPointerException when the module's
                    // context is null; the same check guards every case that reads it.
                    Preconditions.checkNotNullFromProvides(context);
                    Preferences preferences = singletonImpl.preferencesProvider.get();
                    VpnApi vpnApi = singletonImpl.vpnApiProvider.get();
                    ServerList serverList = singletonImpl.serverListProvider.get();
                    PremiumChecker premiumChecker = singletonImpl.premiumCheckerProvider.get();
                    UsageRepository usageRepository = singletonImpl.usageRepositoryProvider.get();
                    OneShotFlag oneShotFlag = singletonImpl.oneShotFlagProvider.get();
                    return (T) new ServerLoader(context, preferences, vpnApi,
                            serverList, premiumChecker, usageRepository, oneShotFlag);
                }
                case 2: {
                    KeyValueStore store = singletonImpl.keyValueStoreProvider.get();
                    return (T) new Preferences(store);
                }
                case 3: {
                    Context context = singletonImpl.applicationModule.m;
                    Preconditions.checkNotNullFromProvides(context);
                    return (T) new KeyValueStore(context);
                }
                case 4: {
                    // VpnApi is not constructed here; it is read from the NetworkProvider's vpnApi
                    // field, and a null value throws. Id 7 reads authApi from the same
                    // NetworkProvider in the same way.
                    VpnApi value = singletonImpl.networkProviderProvider.get().vpnApi;
                    Preconditions.checkNotNullFromProvides(value);
                    return (T) value;
                }
                // NetworkProvider resolves TokenStore (id 6) right away. That ends because id 6
                // takes authApiProvider unresolved, while id 7 in turn needs this NetworkProvider.
                case 5: {
                    KeyValueStore store = singletonImpl.keyValueStoreProvider.get();
                    TokenStore tokenStore = singletonImpl.tokenStoreProvider.get();
                    return (T) new NetworkProvider(store, tokenStore);
                }
                case 6: {
                    KeyValueStore store = singletonImpl.keyValueStoreProvider.get();
                    // The provider is passed, not its value. Id 7 reads networkProviderProvider (id 5),
                    // which needs this TokenStore, so calling get() here would loop from 5 to 6 to
                    // 7 and back to 5.
                    Provider<AuthApi> authApi = singletonImpl.authApiProvider;
                    return (T) new TokenStore(store, authApi);
                }
                case 7: {
                    AuthApi value = singletonImpl.networkProviderProvider.get().authApi;
                    Preconditions.checkNotNullFromProvides(value);
                    return (T) value;
                }
                case 8: {
                    return (T) new ServerList();
                }
                case 9: {
                    AppDatabase database = singletonImpl.databaseProvider.get();
                    return (T) new PremiumChecker(database);
                }
                // Gets a builder from e5.d.q for AppDatabase with the name
                // "com.lanlalin.netgood.dbx", sets l, m_2 and n on it, and returns what b()
                // produces. The database users (ids 9, 11, 17 and 20) all read it through
                // databaseProvider.
                case 10: {
                    Context context = singletonImpl.applicationModule.m;
                    Preconditions.checkNotNullFromProvides(context);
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
                    VpnApi vpnApi = singletonImpl.vpnApiProvider.get();
                    return (T) new UsageRepository(db, vpnApi);
                }
                case 12: {
                    return (T) new OneShotFlag();
                }
                case 13: {
                    Context context = singletonImpl.applicationModule.m;
                    Preconditions.checkNotNullFromProvides(context);
                    return (T) new NotificationHelper(context);
                }
                // AuthApi (7) is resolved at once, and that already walks through NetworkProvider
                // (5) and TokenStore (6). The TokenStore argument itself is a DoubleCheck.lazy
                // that calls tokenStoreProvider.get() on its first get() and keeps the result.
                case 14: {
                    Context context = singletonImpl.applicationModule.m;
                    Preconditions.checkNotNullFromProvides(context);
                    Preferences preferences = singletonImpl.preferencesProvider.get();
                    AuthApi authApi = singletonImpl.authApiProvider.get();
                    SettingsStore settings = singletonImpl.settingsStoreProvider.get();
                    Lazy tokenStore = DoubleCheck.lazy(singletonImpl.tokenStoreProvider);
                    return (T) new UserRepository(context, preferences, authApi, settings, tokenStore);
                }
                case 15: {
                    Context context = singletonImpl.applicationModule.m;
                    Preconditions.checkNotNullFromProvides(context);
                    return (T) new SettingsStore(context);
                }
                case 16: {
                    Context context = singletonImpl.applicationModule.m;
                    Preconditions.checkNotNullFromProvides(context);
                    OneShotFlag oneShotFlag = singletonImpl.oneShotFlagProvider.get();
                    BillingProductManager billingProductManager = singletonImpl.billingProductManagerProvider.get();
                    return (T) new PlayBillingProvider(context, oneShotFlag, billingProductManager);
                }
                case 17: {
                    VpnApi vpnApi = singletonImpl.vpnApiProvider.get();
                    // SettingsStore goes in as its Provider, so id 15 is not built here;
                    // BillingProductManager resolves it whenever it calls get().
                    Provider<SettingsStore> settings = singletonImpl.settingsStoreProvider;
                    AppDatabase database = singletonImpl.databaseProvider.get();
                    // playBillingProviderProvider (id 16) builds a PlayBillingProvider, which resolves
                    // billingProductManagerProvider (this id, 17). Calling get() here would loop from 17 to 16
                    // and back to 17.
                    Lazy playBillingProvider = DoubleCheck.lazy(singletonImpl.playBillingProviderProvider);
                    return (T) new BillingProductManager(vpnApi, settings, database, playBillingProvider);
                }
                case 18: {
                    Context context = singletonImpl.applicationModule.m;
                    Preconditions.checkNotNullFromProvides(context);
                    return (T) new InstalledAppLoader(context);
                }
                // Only the context and NotificationHelper are resolved when CloudMessageService is
                // built. The other five dependencies are DoubleCheck.lazy wrappers, each calling
                // its provider on its first get() and reusing that value.
                // NotificationServiceInjector fills services from this provider.
                case 19: {
                    Context context = singletonImpl.applicationModule.m;
                    Preconditions.checkNotNullFromProvides(context);
                    NotificationHelper notificationHelper = singletonImpl.notificationHelperProvider.get();
                    Lazy store = DoubleCheck.lazy(singletonImpl.keyValueStoreProvider);
                    Lazy vpnApi = DoubleCheck.lazy(singletonImpl.vpnApiProvider);
                    Lazy userRepository = DoubleCheck.lazy(singletonImpl.userRepositoryProvider);
                    Lazy usageRepository = DoubleCheck.lazy(singletonImpl.usageRepositoryProvider);
                    Lazy billingProductManager = DoubleCheck.lazy(singletonImpl.billingProductManagerProvider);
                    return (T) new CloudMessageService(context, notificationHelper, store, vpnApi, userRepository, usageRepository, billingProductManager);
                }
                case 20: {
                    AppDatabase db = singletonImpl.databaseProvider.get();
                    return (T) new TrafficRepository(db);
                }
                case 21: {
                    // Building the controller has side effects before it is returned. ServerLoader
                    // (id 1, with its whole chain) is resolved and gets the controller as a
                    // listener, active is set from OneShotFlag's loaded value, and a
                    // SynchronizeTraffic action is dispatched. Since the controller holds
                    // synchronizerProvider, a bare SwitchingProvider, each get() it makes on it
                    // gives a new TrafficSynchronizer.
                    TrafficController controller = new TrafficController(singletonImpl.synchronizerProvider);
                    // Active while the tunnel is up: as it stands now, then with each change.
                    singletonImpl.serverLoaderProvider.get().addListener(controller);
                    controller.active.set(singletonImpl.oneShotFlagProvider.get().loaded.get());
                    controller.dispatch(TrafficController.Action.SynchronizeTraffic);
                    return (T) controller;
                }
                // UsageRepository (11) is resolved on every call, because a new synchronizer is
                // built each time.
                case 22: {
                    return (T) new TrafficSynchronizer(singletonImpl.usageRepositoryProvider.get());
                }
                // There is a case for each id from 0 to 22; any other id throws AssertionError
                // carrying the id.
                default:
                    throw new AssertionError(id);
            }
        }
    }
}
