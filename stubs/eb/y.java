package eb;

import retrofit2.Response;

/** Stands for retrofit2.Response (final, so wrapped): {@code a()} = isSuccessful(), {@code b} = body(). */
public final class y<T> {
  public final Response<T> r;
  public final T b;

  public y(Response<T> r) {
    this.r = r;
    b = r.body();
  }

  public boolean a() {
    return r.isSuccessful();
  }
}
