/*
 * Interceptor on the AuthApi client: applies per-method timeout annotations and adds the API
 * headers. It fails with an IOException while NetworkProvider blocks calls, and adds no
 * Authorization header.
 */
package app.auth;

import java.io.IOException;

import app.media.r_2;

import okhttp3.Request;
import okhttp3.Response;

import xa.f_2;

public final class TimeoutInterceptor implements r_2 {
  public final NetworkProvider networkProvider;

  public TimeoutInterceptor(NetworkProvider np) {
    networkProvider = np;
  }

  @Override
  public final Response a(f_2 c) throws IOException {
    c = (f_2) NetworkProvider.applyTimeoutAnnotations(c);
    Request request = NetworkProvider.addApiHeaders(c.e);
    if (networkProvider.isApiTimedOut()) {
      throw new IOException("api timed out");
    }
    return c.a(request);
  }
}
