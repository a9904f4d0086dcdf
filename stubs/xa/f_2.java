package xa;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import app.media.r_2;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stands for okhttp3.internal.http.RealInterceptorChain (3.14.9 field order: interceptors, transmitter,
 * exchange, index, request, call, connect/read/write timeouts). {@code a} holds the real chain,
 * {@code c(..)} = withConnectTimeout, {@code a(request)} = proceed with this chain's timeouts.
 */
public final class f_2 implements r_2.a_2 {
  public final Interceptor.Chain a;
  public final Object b, c, f;
  public final int d_3, g, h, i;
  public final Request e;

  public f_2(Interceptor.Chain a, Object b, Object c, int d_3, Request e, Object f, int g, int h, int i) {
    this.a = a; this.b = b; this.c = c; this.d_3 = d_3; this.e = e; this.f = f;
    this.g = g; this.h = h; this.i = i;
  }

  public f_2 c(int timeout, TimeUnit unit) {
    return new f_2(a, b, c, d_3, e, f, ua.d.b(timeout, unit), h, i);
  }

  public Response a(Request request) throws IOException {
    TimeUnit ms = TimeUnit.MILLISECONDS;
    return a.withConnectTimeout(g, ms).withReadTimeout(h, ms).withWriteTimeout(i, ms)
        .proceed(request);
  }
}
