/*
 * Activity-level dependency component, built by ComponentPair.build() from the singleton and
 * activity-retained components it keeps. It fills fields of RegisterActivity, DisconnectActivity
 * and MainActivity from the singleton component's providers. Through entryPoint() it returns a set
 * of view model class names paired with a ViewModelFactory. It also makes fragment component
 * builders that point back to itself.
 */
package app.di;

import app.state.ViewModelFactories;

import com.lanlalin.netgood.ui.activities.DisconnectActivity;
import com.lanlalin.netgood.ui.activities.MainActivity;
import com.lanlalin.netgood.ui.activities.RegisterActivity;
import dagger.internal.DoubleCheck;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ActivityComponentImpl
        extends ActivityComponentBase {
    /**
     * Self-reference, so fragmentComponentBuilder() can give this same component to every fragment
     * builder it makes.
     */
    public final ActivityComponentImpl activityImpl = this;

    public final SingletonComponentImpl singletonImpl;

    public final ActivityRetainedComponentImpl activityRetainedImpl;

    public ActivityComponentImpl(
            SingletonComponentImpl singletonImpl,
            ActivityRetainedComponentImpl activityRetainedImpl) {
        this.singletonImpl = singletonImpl;
        this.activityRetainedImpl = activityRetainedImpl;
    }

    // Class names of the view models this activity can provide.
    @Override
    public ViewModelFactories.FactoryComponent entryPoint() {
        androidx.lifecycle.ValueHolder names = new androidx.lifecycle.ValueHolder();
        names.add("com.lanlalin.netgood.ui.viewmodel.AppStateViewModel");
        names.add("com.lanlalin.netgood.ui.viewmodel.BillingViewModel");
        names.add("com.lanlalin.netgood.ui.viewmodel.ConfigViewModel");
        names.add("com.lanlalin.netgood.ui.viewmodel.PackageListingViewModel");
        names.add("com.lanlalin.netgood.ui.viewmodel.PurchaseViewModel");
        names.add("com.lanlalin.netgood.ui.viewmodel.RegisterPurchaseViewModel");
        names.add("com.lanlalin.netgood.ui.viewmodel.StartupViewModel");
        names.add("com.lanlalin.netgood.ui.viewmodel.TrafficViewModel");
        names.add("com.lanlalin.netgood.ui.viewmodel.VpnViewModel");
        List list = (List) names.value;
        // The set type follows the list size: none gives emptySet, one gives a singleton, and more
        // are copied into a HashSet, which drops duplicates, then wrapped unmodifiable. If
        // names.value lists the nine names added above, the HashSet branch applies.
        Set viewModels = list.isEmpty() ? Collections.emptySet()
                : list.size() == 1 ? Collections.singleton(list.get(0))
                : Collections.unmodifiableSet(new HashSet<>(list));

        // A new ViewModelFactory is made on each call, all of them sharing the same singleton and
        // retained components.
        return new ViewModelFactories.FactoryComponent(
                viewModels,
                new ViewModelFactory(singletonImpl, activityRetainedImpl)
        );
    }

    @Override
    public void refresh() {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onDismissed() {
    }

    @Override
    public void proceed() {
    }

    @Override
    public void onShown() {
    }

    @Override
    public void onRegistered(RegisterActivity activity) {
        activity.userRepository = singletonImpl.userRepositoryProvider.get();
    }

    @Override
    public void injectPurchase() {
    }

    @Override
    public void run() {
    }

    @Override
    public void onDisconnect(DisconnectActivity activity) {
        // DoubleCheck.lazy puts off resolving ServerLoader, and the dependencies it needs, until
        // the activity first calls get(); after that it keeps returning that one value.
        activity.serverLoader = DoubleCheck.lazy(singletonImpl.serverLoaderProvider);
    }

    @Override
    public void configure(MainActivity activity) {
        activity.trafficController = singletonImpl.trafficControllerProvider.get();
    }

    @Override
    public ActivityFragmentComponent fragmentComponentBuilder() {
        // A new builder is made per call, each tied to this activity component.
        return new ActivityFragmentComponent(singletonImpl, activityRetainedImpl, activityImpl);
    }
}
