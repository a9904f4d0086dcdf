package app.media;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Stands for okhttp3.OkHttpClient (its Builder ctor is package-private, so wrapped as a Call.Factory). */
public final class u_2 implements Call.Factory {
  public final OkHttpClient client;

  public u_2(b_2 b) {
    OkHttpClient.Builder builder = new OkHttpClient.Builder();
    for (Interceptor i : b.d) {
      builder.addInterceptor(i);
    }
    if (b.m_2 != null) {
      builder.authenticator(b.m_2);
    }
    client = builder.readTimeout(b.s, TimeUnit.MILLISECONDS)
        .writeTimeout(b.t, TimeUnit.MILLISECONDS).build();
  }

  @Override
  public Call newCall(Request request) {
    return client.newCall(request);
  }

  /** Stands for okhttp3.OkHttpClient.Builder: {@code d} interceptors, {@code m_2} authenticator, {@code s}/{@code t} read/write timeouts (ms). */
  public static final class b_2 {
    public final List<Interceptor> d = new ArrayList<>();
    public ta.b_2 m_2;
    public int s = 10_000;
    public int t = 10_000;
  }
}
