/*
 * Maps each view model the app has to a lambda that constructs it from the singleton component's
 * providers. StoreViewModelFactory builds one of these components per request, reads providers()
 * and calls get() on the entry for the requested class, so nothing here is built until that
 * lookup. A view model missing from this map makes that factory throw IllegalStateException.
 */
package app.di;

import androidx.lifecycle.ViewModel;

import com.lanlalin.netgood.providers.AppDatabase;
import com.lanlalin.netgood.ui.viewmodel.AppStateViewModel;
import com.lanlalin.netgood.ui.viewmodel.BillingViewModel;
import com.lanlalin.netgood.ui.viewmodel.ConfigViewModel;
import com.lanlalin.netgood.ui.viewmodel.PackageListingViewModel;
import com.lanlalin.netgood.ui.viewmodel.PurchaseViewModel;
import com.lanlalin.netgood.ui.viewmodel.RegisterPurchaseViewModel;
import com.lanlalin.netgood.ui.viewmodel.StartupViewModel;
import com.lanlalin.netgood.ui.viewmodel.TrafficViewModel;
import com.lanlalin.netgood.ui.viewmodel.VpnViewModel;

import dagger.hilt.android.components.ViewModelComponent;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

import startup.StartupSequence;

/**
 * One per view model request. Each provider builds its view model from the singletons on every
 * get(); the key is the view model's class name.
 */
public final class ViewModelComponentImpl extends ServiceComponentBuilderBase implements ViewModelComponent {
    public final SingletonComponentImpl singletonImpl;

    public ViewModelComponentImpl(SingletonComponentImpl singletonImpl) {
        this.singletonImpl = singletonImpl;
    }

    @Override
    public Map<String, Provider<ViewModel>> providers() {
        // The lambdas capture this local alias of the singleton component and read its providers
        // only when get() runs, not when the map is built.
        SingletonComponentImpl component = singletonImpl;
        // A fresh map on every call, so a change a caller makes to it reaches no other lookup.
        Map<String, Provider<ViewModel>> map = new HashMap<>();
        // Keys come from Class.getName, so a nested view model class would be keyed by its binary
        // name with a '$'; a new view model needs its own entry here.
        map.put(AppStateViewModel.class.getName(), () -> new AppStateViewModel(component.preferencesProvider.get()));
        map.put(BillingViewModel.class.getName(),
                () -> new BillingViewModel(component.playBillingProviderProvider.get(), component.billingProductManagerProvider.get()));
        map.put(ConfigViewModel.class.getName(),
                () -> new ConfigViewModel(component.preferencesProvider.get(), component.serverListProvider.get()));
        map.put(PackageListingViewModel.class.getName(), () -> new PackageListingViewModel(component.installedAppLoaderProvider.get()));
        map.put(PurchaseViewModel.class.getName(), () -> new PurchaseViewModel(component.databaseProvider.get()));
        map.put(RegisterPurchaseViewModel.class.getName(),
                () -> new RegisterPurchaseViewModel(component.playBillingProviderProvider.get(), component.billingProductManagerProvider.get()));
        // Each StartupViewModel gets its own new StartupSequence, and the preferences provider is
        // asked twice: once for the view model and once for the sequence.
        map.put(StartupViewModel.class.getName(), () -> new StartupViewModel(component.preferencesProvider.get(),
                component.oneShotFlagProvider.get(), new StartupSequence(component.preferencesProvider.get(), component.tokenStoreProvider.get(), component.cloudMessageServiceProvider.get())));
        map.put(TrafficViewModel.class.getName(), () -> new TrafficViewModel(component.trafficRepositoryProvider.get()));
        map.put(VpnViewModel.class.getName(), () -> new VpnViewModel(component.serverLoaderProvider.get()));
        return map;
    }
}
