/*
 * Registers the user signed in with Firebase with the server and, on a good answer, stores the
 * issued access token and user id. account supplies the device id sent with the request, and
 * tokenStore is resolved only when a token is saved.
 */
package manager;

import android.content.Context;

import app.auth.AuthApi;
import app.auth.TokenStore;
import auth.RegisterRequest;
import auth.RegisterResponse;

import com.google.firebase.auth.FirebaseAuth;
import com.lanlalin.netgood.modules.network.NetworkException;
import com.lanlalin.netgood.providers.user.UserRegisterException;

import java.io.IOException;

import l8.Preferences;
import settings.SettingsStore;
import util.AppUtils;

/**
 * The user account: registers the signed-in user with the API server and keeps the user id (in
 * the settings, "user_id") and the access token (in TokenStore).
 */
public final class UserRepository {
  /**
   * Reasons carried by UserRegisterException: no signed-in user, or an answer without a usable
   * user id.
   */
  public static final int REASON_NOT_SIGNED_IN = 1;
  public static final int REASON_BAD_ANSWER = 2;

  public final Context context;
  public final Preferences settings;
  public final AuthApi authApi;
  public final SettingsStore account;
  public final dagger.Lazy<TokenStore> tokenStore;

  public UserRepository(Context context, Preferences settings, AuthApi authApi, SettingsStore account,
      dagger.Lazy<TokenStore> tokenStore) {
    this.context = context;
    this.settings = settings;
    this.authApi = authApi;
    this.account = account;
    this.tokenStore = tokenStore;
  }

  /**
   * Runs on a background thread. A server error is thrown as an IOException whose cause is the
   * NetworkException, as the registration screen reads it. The referrer is the one RegisterContract
   * hands to the registration screen.
   */
  public RegisterResponse register(String referrerId) throws Exception {
    z5.f_2 user = FirebaseAuth.getInstance().f;
    if (user == null) {
      throw new UserRegisterException(REASON_NOT_SIGNED_IN);
    }
    String idToken = y3.j_2.a(FirebaseAuth.getInstance().d(user)).a;
    eb.y<RegisterResponse> response;
    try {
      response = authApi.register(new RegisterRequest(idToken, account.getDeviceId(), referrerId)).g();
    } catch (NetworkException e) {
      // Only NetworkException is rewrapped; any other exception from the call propagates
      // unchanged.
      throw new IOException("register failed", e);
    }
    RegisterResponse body = response.b;
    // Nothing is stored unless the answer carries a body with a non-empty user id; otherwise
    // REASON_BAD_ANSWER is thrown.
    if (!response.a() || body == null || AppUtils.isEmpty(body.userId)) {
      throw new UserRegisterException(REASON_BAD_ANSWER);
    }
    // The token is saved before user_id, so if saving it throws, no user id is recorded.
    tokenStore.get().saveToken(body.token);
    settings.store.put(String.class, body.userId, "user_id");
    return body;
  }
}
