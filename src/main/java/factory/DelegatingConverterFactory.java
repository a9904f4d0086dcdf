package factory;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Passes conversions to the JSON factory, except that an empty answer body becomes null instead
 * of a parse error.
 */
public final class DelegatingConverterFactory extends Converter.Factory {
  final Converter.Factory delegate;

  public DelegatingConverterFactory(Converter.Factory delegate) {
    this.delegate = delegate;
  }

  @Override
  public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] a, Retrofit r) {
    Converter<ResponseBody, ?> json = delegate.responseBodyConverter(type, a, r);
    return body -> body.contentLength() == 0 ? null : json.convert(body);
  }

  @Override
  public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] p, Annotation[] m, Retrofit r) {
    return delegate.requestBodyConverter(type, p, m, r);
  }
}
