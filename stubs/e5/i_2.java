package e5;

import android.content.Context;

/** Stands for dagger.hilt.android.internal.modules.ApplicationContextModule: {@code m} is the application context. */
public final class i_2 {
    public final Context m;

    public i_2(Context context) {
        m = context;
    }
}
