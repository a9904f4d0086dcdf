/*
 * Holds the access token and its expiry in milliseconds, persisted under user_access_token, and
 * renews the token through AuthApi. saveToken accepts a token only if its JWT payload parses and
 * has a non-zero exp; otherwise it clears everything. refreshToken exchanges a token from the
 * current Firebase user via refreshTokenCall. Other classes read token and tokenExpiresAt under
 * lock.
 */
package app.auth;

import android.util.Base64;

import auth.TokenPayload;

import com.google.firebase.auth.FirebaseAuth;

import eb.y;

import java.nio.charset.StandardCharsets;

import javax.inject.Provider;

import org.json.JSONObject;

import storage.KeyValueStore;

import util.AppUtils;

import y3.j_2;

import z5.f_2;

import z5.g_2;

public final class TokenStore {

  public final Object lock = new Object();

  public final KeyValueStore storage;
  public final Provider<AuthApi> authApiProvider;

  public String token;
  public long tokenExpiresAt;

  public TokenStore(KeyValueStore s, Provider<AuthApi> authApi) {
    storage = s; authApiProvider = authApi;
    // Revalidates the stored token on construction, so an empty or unparsable value is cleared.
    saveToken((String) s.get(String.class, "", "user_access_token"));
  }

  public final void refreshToken() {
    try {
      final f_2 fbUser = FirebaseAuth.getInstance().f;
      final String fbToken = ((g_2) j_2.a(FirebaseAuth.getInstance(fbUser.H()).d(fbUser))).a;
      final y<TokenPayload> response = authApiProvider.get()
          .refreshTokenCall(new TokenPayload(fbToken)).g();
      if (response.a()) {
        final TokenPayload body = response.b;
        if (body != null && AppUtils.isNotEmpty(body.token)) {
          saveToken(body.token);
          return;
        }
      }
    } catch (Exception ex) { /* ignore */ }
    // Reached on any exception, an unsuccessful response or an empty returned token, so a failed
    // refresh leaves an empty token.
    synchronized (TokenStore.this.lock) {
      clearToken();
    }
  }

  public final void saveToken(String newToken) {
    synchronized (lock) {
      if (AppUtils.isEmpty(newToken)) {
        clearToken();
        return;
      }
      JSONObject payload = null;
      try {
        // The JWT payload is the second, URL-safe Base64 part of the token.
        byte[] decoded = Base64.decode(newToken.split("\\.")[1], Base64.URL_SAFE);
        String json = new String(decoded, StandardCharsets.UTF_8);
        payload = new JSONObject(json);
      } catch (Exception ex) { /* ignore */ }
      boolean isInvalid = payload == null;
      if (isInvalid) {
        clearToken();
        return;
      }
      // exp is in seconds: exp 100 becomes 100000 ms, and a missing exp gives 0, which clears the
      // token.
      tokenExpiresAt = payload.optLong("exp", 0) * 1000L;
      if (tokenExpiresAt == 0) {
        clearToken();
        return;
      } else {
        token = newToken;
        storage.put(String.class, newToken, "user_access_token");
      }
    }
  }

  /**
   * Not synchronized itself; every caller in this class holds lock when calling it.
   */
  public final void clearToken() {
    token = "";
    tokenExpiresAt = 0;
    storage.remove("user_access_token");
  }
}
