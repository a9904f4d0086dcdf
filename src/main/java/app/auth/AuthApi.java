/*
 * Retrofit declarations for the unauthenticated register and refresh-token calls. NetworkProvider
 * builds these calls on a client without bearer header or authenticator.
 */
package app.auth;

import auth.RegisterRequest;
import auth.RegisterResponse;
import auth.TokenPayload;

import retrofit2.http.POST;

import retrofit2.http.Body;

import annotation.TimeoutMillis;

public interface AuthApi {
  @POST(value = "/public/app/user/register")
  @TimeoutMillis(60_000)
  eb.b_2<RegisterResponse> register(@Body RegisterRequest data);

  @POST(value = "/public/app/user/refresh-token")
  eb.b_2<TokenPayload> refreshTokenCall(
      @Body TokenPayload body);
}
