package x0;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

/**
 * Stands for androidx.hilt.work.WorkerAssistedFactory (androidx.hilt:hilt-work, which Maven Central
 * does not serve): {@code a} is create.
 */
public interface b_2<T extends ListenableWorker> {
    T a(Context appContext, WorkerParameters params);
}
