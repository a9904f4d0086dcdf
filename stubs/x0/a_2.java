package x0;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;

import java.util.Map;

import javax.inject.Provider;

/**
 * Stand-in for androidx.hilt.work.HiltWorkerFactory (hilt-work is not served by Maven Central):
 * builds a worker through the assisted factory registered under its class name, or returns null
 * so that WorkManager falls back to its default factory.
 */
public final class a_2 extends WorkerFactory {
    private final Map<String, ? extends Provider<? extends b_2<?>>> factories;

    public a_2(Map<String, ? extends Provider<? extends b_2<?>>> factories) {
        this.factories = factories;
    }

    @Override
    public ListenableWorker createWorker(Context appContext, String workerClassName, WorkerParameters params) {
        Provider<? extends b_2<?>> factory = factories.get(workerClassName);
        return factory == null ? null : factory.get().a(appContext, params);
    }
}
