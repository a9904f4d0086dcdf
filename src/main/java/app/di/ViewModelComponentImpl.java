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

import providers.Provider;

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
        SingletonComponentImpl c = singletonImpl;
        Map<String, Provider<ViewModel>> map = new HashMap<>();
        map.put(AppStateViewModel.class.getName(), () -> new AppStateViewModel(c.wrapperProvider.get()));
        map.put(BillingViewModel.class.getName(),
                () -> new BillingViewModel(c.cacheRepoProvider.get(), c.syncRepoProvider.get()));
        map.put(ConfigViewModel.class.getName(),
                () -> new ConfigViewModel(c.wrapperProvider.get(), c.helperProvider.get()));
        map.put(PackageListingViewModel.class.getName(), () -> new PackageListingViewModel(c.alarmProvider.get()));
        map.put(PurchaseViewModel.class.getName(), () -> new PurchaseViewModel(c.databaseProvider.get()));
        map.put(RegisterPurchaseViewModel.class.getName(),
                () -> new RegisterPurchaseViewModel(c.cacheRepoProvider.get(), c.syncRepoProvider.get()));
        map.put(StartupViewModel.class.getName(), () -> new StartupViewModel(c.wrapperProvider.get(),
                c.configProvider.get(), new StartupSequence(c.wrapperProvider.get(), c.storageProvider.get(), c.metricsProvider.get())));
        map.put(TrafficViewModel.class.getName(), () -> new TrafficViewModel(c.ruleDaoProvider.get()));
        map.put(VpnViewModel.class.getName(), () -> new VpnViewModel(c.schedulerProvider.get()));
        return map;
    }
}
