/*
 * Interceptor on the VpnApi client that applies per-method timeout annotations, adds the API
 * headers and refuses calls with an IOException while NetworkProvider's block is active. Requests
 * without an Authorization header get "Bearer " plus TokenStore's current token, read under its
 * lock.
 */
package app.auth;

import java.io.IOException;

import app.media.r_2;

import okhttp3.Request;
import okhttp3.Response;

import util.AppUtils;

import xa.f_2;

public final class AuthHeaderInterceptor implements r_2 {
  public final NetworkProvider networkProvider;
  public AuthHeaderInterceptor(NetworkProvider np) {
    networkProvider = np;
  }
  @Override
  public final Response a(f_2 c) throws IOException {
    c = (f_2) NetworkProvider.applyTimeoutAnnotations(c);
    Request request = NetworkProvider.addApiHeaders(c.e);
    if (networkProvider.isApiTimedOut()) {
      throw new IOException("api timed out");
    }
    // An Authorization header already set on the request is kept unchanged.
    if (AppUtils.isNotEmpty(request.header("Authorization"))) {
      return c.a(request);
    }
    Request.Builder newRequest = request.newBuilder();
    StringBuilder sb = new StringBuilder("Bearer ");
    TokenStore tokenStore = networkProvider.tokenStore;
    String token;
    synchronized (tokenStore.lock) {
      token = tokenStore.token;
    }
    newRequest.header("Authorization", sb.append(token).toString());
    return c.a(newRequest.build());
  }
}
