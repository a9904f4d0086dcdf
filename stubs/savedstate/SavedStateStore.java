package savedstate;

/** Stands for dagger.hilt.android.internal.builders.ViewModelComponentBuilder. */
public interface SavedStateStore extends dagger.hilt.android.internal.builders.ViewModelComponentBuilder {}
