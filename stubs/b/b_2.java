package b;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

/** Stands for androidx.activity.contextaware.OnContextAvailableListener: {@code a()} is onContextAvailable. */
public interface b_2 extends OnContextAvailableListener {
    void a();

    @Override
    default void onContextAvailable(Context context) {
        a();
    }
}
