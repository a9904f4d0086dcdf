package app.media;

import okhttp3.Response;

/** Stands for okhttp3.Response (final, so wrapped): {@code m} = request, {@code v} = priorResponse. */
public final class b0_2 {
  public final Response r;
  public final x_2 m;
  public final b0_2 v;

  public b0_2(Response r) {
    this.r = r;
    m = new x_2(r.request());
    v = r.priorResponse() == null ? null : new b0_2(r.priorResponse());
  }
}
