/*
 * Provider whose result depends on kind: kind 0 gives an empty set, and any other kind gives a new
 * scheduled executor. Each get call builds a fresh object, so nothing is cached here.
 */
package app.firebase.bridge;

import com.google.firebase.concurrent.ExecutorsRegistrar;

import concurrency.DelegatingScheduledExecutor;
import concurrency.NamedThreadFactory;

import inject.Provider;

import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public final class ExecutorProvider implements Provider {
    public final int kind;

    public ExecutorProvider(int i) {
        this.kind = i;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                return Collections.emptySet();
            default:
                LazyValue<ScheduledExecutorService> lazyValue = ExecutorsRegistrar.a;
                // Blocking work runs on a cached pool whose threads come from the
                // NamedThreadFactory. Scheduling is delegated to the service from
                // ExecutorsRegistrar.d, and the pool reuses idle threads and adds new ones as
                // needed.
                ExecutorService executorServiceNewCachedThreadPool = Executors.newCachedThreadPool(new NamedThreadFactory("Firebase Blocking", 11, null));
                return new DelegatingScheduledExecutor(executorServiceNewCachedThreadPool, ExecutorsRegistrar.d.get());
        }
    }
}
