package androidx.lifecycle;

/** Stands for androidx.lifecycle.Observer: {@code a} is onChanged. */
public interface t_2<T> extends Observer<T> {
    void a(T value);

    @Override
    default void onChanged(T value) {
        a(value);
    }
}
