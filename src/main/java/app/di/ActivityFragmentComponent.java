/*
 * Fragment component builder for one activity component: it keeps only that ActivityComponentImpl,
 * and build() wraps it in a new FragmentComponentImpl.
 */
package app.di;

import androidx.fragment.app.Fragment;

import dagger.hilt.android.internal.builders.FragmentComponentBuilder;

/** Builds the fragment component of a fragment (Hilt's fragment component builder). */
public final class ActivityFragmentComponent implements FragmentComponentBuilder {
    public final ActivityComponentImpl activityImpl;

    public ActivityFragmentComponent(
            SingletonComponentImpl singletonImpl,
            ActivityRetainedComponentImpl activityRetainedImpl,
            ActivityComponentImpl activityImpl) {
        this.activityImpl = activityImpl;
    }

    @Override
    public ActivityFragmentComponent fragment(Fragment fragment) {
        // The fragment is not kept, so build() uses the same activity component whatever fragment
        // was passed.
        return this;
    }

    @Override
    public FragmentComponentImpl build() {
        return new FragmentComponentImpl(activityImpl);
    }
}
