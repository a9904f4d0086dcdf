package y3;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/** Stands for com.google.android.gms.tasks.Tasks: {@code a} = await (here over the sign-in stand-in's Future). */
public final class j_2 {
  public static <T> T a(Future<T> task) throws ExecutionException, InterruptedException {
    // Here there is no main-thread check, whereas Tasks.await throws IllegalStateException on the
    // main thread.
    return task.get();
  }
}
