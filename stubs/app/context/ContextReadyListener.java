package app.context;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

/** Stands for androidx.activity.contextaware.OnContextAvailableListener: {@code onReady()} is onContextAvailable. */
public interface ContextReadyListener extends OnContextAvailableListener {
    void onReady();

    @Override
    default void onContextAvailable(Context context) {
        onReady();
    }
}
