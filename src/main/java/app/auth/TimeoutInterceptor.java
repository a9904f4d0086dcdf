package app.auth;

import java.io.IOException;

import app.media.b0_2;
import app.media.r_2;
import app.media.x_2;

import xa.f_2;

/**
 * Auth-client interceptor. It applies timeout annotations and API headers, and fails fast while
 * the isApiTimedOut block lasts.
 */
public final class TimeoutInterceptor implements r_2 {
  public final NetworkProvider networkProvider;

  public TimeoutInterceptor(NetworkProvider np) {
    networkProvider = np;
  }

  @Override
  public final b0_2 a(f_2 c) throws IOException {
    c = (f_2) NetworkProvider.applyTimeoutAnnotations(c);
    x_2 request = NetworkProvider.addApiHeaders(c.e);
    if (networkProvider.isApiTimedOut()) {
      throw new IOException("api timed out");
    }
    return c.a(request);
  }
}
