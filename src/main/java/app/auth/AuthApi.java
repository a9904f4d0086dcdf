package app.auth;

import auth.RegisterRequest;
import auth.RegisterResponse;
import auth.TokenPayload;

import gb.o_2;

import gb.a_2;

import annotation.TimeoutMillis;

/**
 * Served by the client without the Authorization header or RefreshAuthenticator.
 */
public interface AuthApi {
  @o_2(value = "/public/app/user/register")
  @TimeoutMillis(60_000)
  eb.b_2<RegisterResponse> register(@a_2 RegisterRequest data);

  @o_2(value = "/public/app/user/refresh-token")
  eb.b_2<TokenPayload> refreshTokenCall(
      @a_2 TokenPayload body);
}
