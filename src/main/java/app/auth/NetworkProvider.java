/*
 * Builds two Retrofit services on one base URL and holds the state their calls share: a persisted
 * block deadline and the TokenStore token. vpnApi goes through a client whose
 * AuthHeaderInterceptor adds API headers and a bearer token, and whose RefreshAuthenticator renews
 * the token on authentication failures. authApi goes through a client whose TimeoutInterceptor
 * adds only the API headers. Both interceptors apply per-method timeout annotations first, then
 * refuse calls with an IOException while isApiTimedOut holds.
 */
package app.auth;

import android.util.Log;

import annotation.ConnectTimeoutMillis;
import annotation.TimeoutMillis;
import annotation.WriteTimeoutMillis;

import factory.ApiCallAdapterFactory;
import factory.DelegatingConverterFactory;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Pattern;

import storage.KeyValueStore;

import app.media.r_2;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Invocation;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import util.AppUtils;

import xa.f_2;

public final class NetworkProvider {
  /**
   * Matches one space with any whitespace around it, so a split with limit 2 turns "Bearer abc"
   * into "Bearer" and "abc".
   */
  public static final Pattern SPACE_PATTERN = Pattern.compile("\\s* \\s*");

  /**
   * Fair lock that lets one RefreshAuthenticator at a time run its check and refresh, in arrival
   * order.
   */
  public final ReentrantLock lock = new ReentrantLock(true);

  /**
   * The API server. The system property netgood.api.url overrides the default, the local stand-in
   * server (stubs/backend/ApiServer) on its default port.
   */
  public static String baseUrl = System.getProperty("netgood.api.url", "http://127.0.0.1:8480/");
  public final TokenStore tokenStore;
  public final KeyValueStore storage;

  /**
   * Uses addHeader, so a request that already carries one of these names ends up with both values;
   * both interceptors call this on each request.
   */
  public static Request addApiHeaders(Request c) {
    Request.Builder builder = c.newBuilder();
    builder.addHeader("Ngx-App-Version", "2023.3.1");
    builder.addHeader("Ngx-Api-Key", "YOUR_API_KEY");
    return builder.build();
  }

  /**
   * Reads the timeout annotations of the service method behind the call. A call without an
   * Invocation tag passes through unchanged.
   */
  public static r_2.a_2 applyTimeoutAnnotations(f_2 c) {
    // Retrofit tags the requests it builds with an Invocation naming the service method, whose
    // annotations are read below.
    final Invocation i = c.e.tag(Invocation.class);
    if (i == null) {
      return c;
    }
    final Method m = i.method();
    final TimeoutMillis timeout = m.getAnnotation(TimeoutMillis.class);
    if (timeout != null) {
      // Applies the value to all three of the chain's timeouts.
      final int value = timeout.value();
      final f_2 updated = c.c(value, TimeUnit.MILLISECONDS);
      final int secondTimeout = ua.d.b(value, TimeUnit.MILLISECONDS);
      final int thirdTimeout = ua.d.b(value, TimeUnit.MILLISECONDS);
      c = new f_2(updated.a, updated.b, updated.c, updated.d_3, updated.e, updated.f, updated.g,
          secondTimeout, thirdTimeout);
    }
    // Applied after TimeoutMillis, so on a method carrying both, this value passed to c.c replaces
    // the one TimeoutMillis set there.
    final ConnectTimeoutMillis connectTimeout = m.getAnnotation(ConnectTimeoutMillis.class);
    if (connectTimeout != null) {
      c = c.c(connectTimeout.value(), TimeUnit.MILLISECONDS);
    }
    // Replaces only the last constructor argument and keeps every other value, including any set
    // above.
    final WriteTimeoutMillis writeTimeout = m.getAnnotation(WriteTimeoutMillis.class);
    if (writeTimeout != null) {
      c = new f_2(c.a, c.b, c.c, c.d_3, c.e, c.f, c.g, c.h, ua.d.b(writeTimeout.value(), TimeUnit.MILLISECONDS));
    }
    return c;
  }

  /**
   * Epoch milliseconds before which calls are refused, with 0 meaning no block. It is volatile
   * because interceptor threads read it while the authenticator writes it.
   */
  public volatile long apiTimeoutUntil;

  public final VpnApi vpnApi;
  public final AuthApi authApi;

  public NetworkProvider(KeyValueStore s, TokenStore ts) {
    tokenStore = ts; storage = s;
    // Restores a persisted block, so it outlasts a new provider until its deadline passes.
    apiTimeoutUntil = (Long) s.get(Long.class, 0L, "nw_api_timeout_until");

    final AuthHeaderInterceptor authHeaderProvider = new AuthHeaderInterceptor(this);
    final OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
    clientBuilder.addInterceptor(authHeaderProvider);
    clientBuilder.authenticator(new RefreshAuthenticator());
    clientBuilder.readTimeout(25L, TimeUnit.SECONDS);
    clientBuilder.writeTimeout(25L, TimeUnit.SECONDS);
    final OkHttpClient client = clientBuilder.build();
    final GsonBuilder gsonBuilder = new GsonBuilder();
    gsonBuilder.setLenient();
    final Gson gson = gsonBuilder.create();
    final Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
    retrofitBuilder.baseUrl(baseUrl);
    retrofitBuilder.client(client);
    retrofitBuilder.addConverterFactory(new DelegatingConverterFactory(GsonConverterFactory.create(gson)));
    retrofitBuilder.addCallAdapterFactory(new ApiCallAdapterFactory());
    vpnApi = retrofitBuilder.build().create(VpnApi.class);

    // The AuthApi client has no bearer header and no authenticator. So register and
    // refreshTokenCall go out without a token, and a rejected refresh returns its response instead
    // of re-entering RefreshAuthenticator.
    final TimeoutInterceptor timeoutInterceptor = new TimeoutInterceptor(this);
    final GsonBuilder authGsonBuilder = new GsonBuilder();
    authGsonBuilder.setLenient();
    final Gson authGson = authGsonBuilder.create();
    final OkHttpClient.Builder authClientBuilder = new OkHttpClient.Builder();
    authClientBuilder.addInterceptor(timeoutInterceptor);
    authClientBuilder.readTimeout(25L, TimeUnit.SECONDS);
    authClientBuilder.writeTimeout(25L, TimeUnit.SECONDS);
    final OkHttpClient authClient = authClientBuilder.build();
    final Retrofit.Builder authRetrofitBuilder = new Retrofit.Builder();
    authRetrofitBuilder.baseUrl(baseUrl);
    authRetrofitBuilder.client(authClient);
    authRetrofitBuilder.addConverterFactory(new DelegatingConverterFactory(GsonConverterFactory.create(authGson)));
    authRetrofitBuilder.addCallAdapterFactory(new ApiCallAdapterFactory());
    authApi = authRetrofitBuilder.build().create(AuthApi.class);
  }

  /**
   * True while now is before the deadline. Once the deadline has passed, the first check resets
   * the field and stored value to 0 so later checks skip the write. For example, a deadline of
   * 1000 checked at 1500 clears it and returns false.
   */
  public final boolean isApiTimedOut() {
    if (System.currentTimeMillis() < apiTimeoutUntil) {
      return true;
    } else if (apiTimeoutUntil > 0) {
      apiTimeoutUntil = 0L;
      storage.put(Long.class, 0L, "nw_api_timeout_until");
    }
    return false;
  }

  /**
   * Passed to clientBuilder.authenticator, so OkHttp calls it when a response demands
   * authentication. A returned request is retried, and null hands the failed response back to the
   * caller.
   */
  public final class RefreshAuthenticator implements ta.b_2 {
    @Override
    public final Request a(Response response) {
      // The lock makes concurrent failures refresh once. A thread that waited then finds a valid
      // token that differs from the one its request carried, and simply retries with it.
      NetworkProvider.this.lock.lock();
      try {
        Response prior;
        // count is 1 plus the length of the priorResponse chain, so the first call gives 1.
        int count = 1;
        for (prior = response; prior.priorResponse() != null; prior = prior.priorResponse()) {
          count++;
        }
        // After three attempts the token is dropped and the API is blocked for five minutes.
        if (count > 3) {
          // The stored deadline makes both interceptors refuse calls for 300000 ms, and null gives
          // the last failed response to the caller.
          tokenStore.saveToken("");
          apiTimeoutUntil = System.currentTimeMillis() + 5L * 60_000;
          storage.put(Long.class, apiTimeoutUntil, "nw_api_timeout_until");
          return null;
        }
        // A token counts as valid only when it is non-empty, has an expiry set, and that expiry is
        // still ahead; otherwise a new one is fetched whatever the server said.
        final TokenStore tokenStore = NetworkProvider.this.tokenStore;
        boolean isTokenValid;
        synchronized (tokenStore.lock) {
          isTokenValid = !AppUtils.isEmpty(tokenStore.token)
              && tokenStore.tokenExpiresAt > 0L
              && (tokenStore.tokenExpiresAt > System.currentTimeMillis());
        }
        if (!isTokenValid) {
          Log.w("NetworkProvider", "refresh token coz invalid current token");
          tokenStore.refreshToken();
        } else {
          // With a valid token, the request's bearer value is compared to the current one. Equal
          // means the server rejected the current token, so it is refreshed; different means
          // another thread already replaced it.
          boolean isRejected = false;
          String auth = response.request().header("Authorization");
          if (!AppUtils.isEmpty(auth)) {
            String[] elements = SPACE_PATTERN.split(auth, 2);
            if (elements.length == 2 && !AppUtils.isEmpty(elements[1])) {
              String token;
              final TokenStore tokenStore1 = NetworkProvider.this.tokenStore;
              synchronized (tokenStore1.lock) {
                token = tokenStore1.token;
              }
              isRejected = elements[1].equals(token);
            }
          }
          if (isRejected) {
            Log.w("NetworkProvider", "refresh token coz rejected by server");
            tokenStore.refreshToken();
          } else {
            Log.w("NetworkProvider","--> use refreshed token");
          }
        }
      } finally {
        NetworkProvider.this.lock.unlock();
      }
      // Built outside the lock from whatever token refreshToken left, which is empty after a
      // failed refresh, giving "Bearer "; that attempt then counts toward the limit on the next
      // failure.
      Request request = response.request();
      Request.Builder newRequest = request.newBuilder();
      StringBuilder sb = new StringBuilder("Bearer ");
      final TokenStore tokenStore2 = NetworkProvider.this.tokenStore;
      String token2;
      synchronized (tokenStore2.lock) {
        token2 = tokenStore2.token;
      }
      newRequest.header("Authorization", sb.append(token2).toString());
      return newRequest.build();
    }
  }
}
