/*
 * Wraps every response converter of the delegate in a length check, and takes request converters
 * from the delegate as they are.
 */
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
  public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
    Converter<ResponseBody, ?> json = delegate.responseBodyConverter(type, annotations, retrofit);
    // Only a length of exactly 0 counts as empty. An unknown length (-1, as with a chunked answer)
    // still goes to the JSON converter.
    return body -> body.contentLength() == 0 ? null : json.convert(body);
  }

  @Override
  public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
    return delegate.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
  }
}
