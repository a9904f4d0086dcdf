package ta;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

/** Stands for okhttp3.Authenticator: {@code a(response)} = authenticate(route, response). */
public interface b_2 extends Authenticator {
  Request a(Response response);

  /**
   * The route is ignored; only the response reaches a.
   */
  @Override
  default Request authenticate(Route route, Response response) {
    return a(response);
  }
}
