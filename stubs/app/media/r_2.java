package app.media;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/** Stands for okhttp3.Interceptor: {@code a} = intercept, {@code a_2} = Interceptor.Chain (here xa.f_2). */
public interface r_2 extends Interceptor {
  Response a(xa.f_2 chain) throws IOException;

  @Override
  default Response intercept(Interceptor.Chain chain) throws IOException {
    return a(new xa.f_2(chain, null, null, 0, chain.request(), chain.call(),
        chain.connectTimeoutMillis(), chain.readTimeoutMillis(), chain.writeTimeoutMillis()));
  }

  /** Stands for okhttp3.Interceptor.Chain. */
  interface a_2 {}
}
