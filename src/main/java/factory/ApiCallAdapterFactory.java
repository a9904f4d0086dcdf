/*
 * Plugs into Retrofit. get picks eb.b_2 return types, and the adapter wraps the call in a lambda.
 * Each call of that lambda runs execute on a fresh clone, synchronously on the calling thread.
 * execute turns a JSON error body that has a code into NetworkException and wraps every other
 * answer in eb.y.
 */
package factory;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanlalin.netgood.modules.network.NetworkException;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Lets API methods return eb.b_2: each g() runs a fresh copy of the call. An error answer whose body
 * is the server's JSON error ({"code", "error", "detail", "args"}) throws NetworkException; other
 * answers are returned as they are.
 */
public final class ApiCallAdapterFactory extends CallAdapter.Factory {
  @Override
  public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
    if (getRawType(returnType) != eb.b_2.class) {
      // Null tells Retrofit to try the next registered adapter factory.
      return null;
    }
    Type bodyType = getParameterUpperBound(0, (ParameterizedType) returnType);
    return new CallAdapter<Object, eb.b_2<Object>>() {
      @Override
      public Type responseType() {
        return bodyType;
      }

      @Override
      public eb.b_2<Object> adapt(Call<Object> call) {
        // A Retrofit Call can run only once, so each call of the lambda clones it.
        return () -> execute(call.clone());
      }
    };
  }

  static eb.y<Object> execute(Call<Object> call) throws IOException {
    Response<Object> response = call.execute();
    if (!response.isSuccessful() && response.errorBody() != null) {
      JsonObject json;
      try {
        // Reading the error body consumes it. A body that is not JSON, or JSON that is not an
        // object, throws here, and the response is returned unchanged.
        json = JsonParser.parseString(response.errorBody().string()).getAsJsonObject();
      } catch (RuntimeException notJson) {
        return new eb.y<>(response);
      }
      if (json.has("code")) {
        JsonArray array = json.has("args") ? json.getAsJsonArray("args") : new JsonArray();
        Object[] args = new Object[array.size()];
        for (int i = 0; i < args.length; i++) {
          // Each arg becomes text: {"code":2,"args":["a",5]} gives the strings "a" and "5".
          args[i] = array.get(i).getAsString();
        }
        throw new NetworkException(json.get("code").getAsInt(), text(json.get("error")),
            text(json.get("detail")), args);
      }
    }
    return new eb.y<>(response);
  }

  static String text(JsonElement e) {
    return e == null || e.isJsonNull() ? null : e.getAsString();
  }
}
