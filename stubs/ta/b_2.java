package ta;

import app.media.b0_2;
import app.media.x_2;
import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

/** Stands for okhttp3.Authenticator: {@code a(response)} = authenticate(route, response). */
public interface b_2 extends Authenticator {
  x_2 a(b0_2 response);

  @Override
  default Request authenticate(Route route, Response response) {
    x_2 request = a(new b0_2(response));
    return request == null ? null : request.r;
  }
}
