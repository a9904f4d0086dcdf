package androidx.activity.result;

/** Stands for androidx.activity.result.ActivityResultCallback: {@code b} is onActivityResult. */
public interface b_2<O> extends ActivityResultCallback<O> {
    void b(O result);

    @Override
    default void onActivityResult(O result) {
        b(result);
    }
}
