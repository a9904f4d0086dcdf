package w9;

/** Stands for dagger.hilt.internal.GeneratedComponent (marker). */
public interface a_2 extends dagger.hilt.internal.GeneratedComponent {}
