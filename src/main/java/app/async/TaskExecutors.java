/*
 * Holds the shared executors for the process: a growable pool for background work, a scheduler
 * with one core thread for delayed work, and a Handler made on demand for posting to the Android
 * main thread. All fields are static, so every caller shares the same threads.
 */
package app.async;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class TaskExecutors {

  public final static ThreadPoolExecutor threadPool;
  public final static ScheduledExecutorService scheduler;
  public static Handler mainHandler;

  static {
    // SynchronousQueue stores no tasks, so each task goes to an idle thread or starts a new one,
    // up to 20. While 20 are busy, execute rejects the task. Idle threads above the one core
    // thread exit after 3 seconds.
    threadPool = new ThreadPoolExecutor(
            1,
            20,
            3L,
            TimeUnit.SECONDS,
            new SynchronousQueue<>(),
            new ThreadFactory() {
              public final AtomicInteger counter = new AtomicInteger(1);

              @Override
              public Thread newThread(Runnable r) {
                // The counter starts at 1, so threads are named "AsyncTask #1", "#2" and so on.
                return new Thread(r, "AsyncTask #" + counter.getAndIncrement());
              }
            });

    scheduler = Executors.newScheduledThreadPool(1, new ThreadFactory() {
      public final AtomicInteger counter = new AtomicInteger(1);

      @Override
      public Thread newThread(Runnable r) {
        return new Thread(r, "ScheduledTask #" + counter.getAndIncrement());
      }
    });
  }

  public static void postToMainThread(Runnable runnable) {
    Handler handler;
    // The lock makes concurrent first calls share one Handler. Posting happens outside the lock.
    synchronized (TaskExecutors.class) {
      if (mainHandler == null) {
        mainHandler = new Handler(Looper.getMainLooper());
      }
      handler = mainHandler;
    }
    handler.post(runnable);
  }

}
