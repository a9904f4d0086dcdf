package providers;

/** Stands for javax.inject.Provider: {@code get()}. */
public interface Provider<T> extends javax.inject.Provider<T> {}
