package q9;

/** Stands for dagger.hilt.android.components.ActivityRetainedComponent (marker). */
public interface a_2 extends dagger.hilt.android.components.ActivityRetainedComponent {}
