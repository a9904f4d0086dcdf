package o9;

/** Stands for dagger.Lazy: {@code get()}. */
public interface a_2<T> extends dagger.Lazy<T> {}
