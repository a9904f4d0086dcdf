package fb;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Stands for retrofit2.converter.gson.GsonConverterFactory (private ctor, so it delegates to create(gson)). */
public final class a_2 extends Converter.Factory {
  final Converter.Factory f;

  public a_2(k7.i_2 gson) {
    f = GsonConverterFactory.create(gson.g);
  }

  @Override
  public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] a, Retrofit r) {
    return f.responseBodyConverter(type, a, r);
  }

  @Override
  public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] p, Annotation[] m, Retrofit r) {
    return f.requestBodyConverter(type, p, m, r);
  }
}
