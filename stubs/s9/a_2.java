package s9;

/** Stands for dagger.hilt.android.internal.builders.ViewModelComponentBuilder (as savedstate.SavedStateStore). */
public interface a_2 extends savedstate.SavedStateStore {}
