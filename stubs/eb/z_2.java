package eb;

import java.util.ArrayList;
import java.util.List;

import app.media.u_2;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;

/** Stands for retrofit2.Retrofit (final, so wrapped): {@code b(Class)} = create. */
public final class z_2 {
  public final Retrofit r;

  public z_2(Retrofit r) {
    this.r = r;
  }

  public <T> T b(Class<T> service) {
    return r.create(service);
  }

  /**
   * Stands for retrofit2.Retrofit.Builder: {@code a(url)} = baseUrl, {@code b} = client,
   * {@code d}/{@code e} = converter/call-adapter factories, {@code b()} = build.
   */
  public static final class b_2 {
    public String a;
    public u_2 b;
    public final List<Converter.Factory> d = new ArrayList<>();
    public final List<CallAdapter.Factory> e = new ArrayList<>();

    public void a(String baseUrl) {
      a = baseUrl;
    }

    public z_2 b() {
      Retrofit.Builder builder = new Retrofit.Builder().baseUrl(a).callFactory(b);
      d.forEach(builder::addConverterFactory);
      e.forEach(builder::addCallAdapterFactory);
      return new z_2(builder.build());
    }
  }
}
