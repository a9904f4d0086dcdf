/*
 * Passes view model factory lookups up to its activity's component, so a fragment gets exactly the
 * factories its activity uses; the three inject methods do nothing.
 */
package app.di;

import app.state.ViewModelFactories;

import dagger.hilt.android.components.FragmentComponent;

/** One per fragment or dialog. The dialogs and fragments have no injected fields. */
public final class FragmentComponentImpl extends ViewComponentBase implements FragmentComponent {
    public final ActivityComponentImpl activityImpl;

    public FragmentComponentImpl(ActivityComponentImpl activityImpl) {
        this.activityImpl = activityImpl;
    }

    @Override
    public ViewModelFactories.FactoryComponent entryPoint() {
        // Asks the activity component on each call and keeps no copy of the answer.
        return activityImpl.entryPoint();
    }

    @Override
    public void injectPurchaseManageDialog() {
    }

    @Override
    public void injectDarkModeDialog() {
    }

    @Override
    public void inject() {
    }
}
