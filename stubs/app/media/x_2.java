package app.media;

import java.util.Collections;
import java.util.Map;

import okhttp3.Request;
import retrofit2.Invocation;

/**
 * Stands for okhttp3.Request (final, so wrapped): {@code a} = header(name), {@code e} = the tags
 * (the Retrofit Invocation, keyed by its class).
 */
public final class x_2 {
  public final Request r;
  public final Map<Class<?>, Object> e;

  public x_2(Request r) {
    this.r = r;
    Invocation inv = r.tag(Invocation.class);
    e = inv == null ? Collections.emptyMap()
        : Collections.singletonMap(Invocation.class, inv);
  }

  public String a(String name) {
    return r.header(name);
  }

  /** Stands for okhttp3.Request.Builder; {@code c} = its headers ({@code a} add, {@code d} set), {@code a()} = build. */
  public static final class a_2 {
    public final Request.Builder b;
    public final a_2 c = this;

    public a_2(x_2 request) {
      b = request.r.newBuilder();
    }

    public a_2 a(String name, String value) {
      b.addHeader(name, value);
      return this;
    }

    public a_2 d(String name, String value) {
      b.header(name, value);
      return this;
    }

    public x_2 a() {
      return new x_2(b.build());
    }
  }
}
