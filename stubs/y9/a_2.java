package y9;

/** Stands for javax.inject.Provider: {@code get()}. */
public interface a_2<T> extends javax.inject.Provider<T> {}
