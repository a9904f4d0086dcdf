/*
 * Runs the auth and API layer against a local ApiServer on a free port. setUp points
 * NetworkProvider at that server, builds the key-value store, token store, provider and
 * UserRepository, and signs in to Firebase anonymously; tearDown signs out and stops the server.
 * The tests cover registration that stores the user and token, a token the server revoked that is
 * refreshed and the call retried, a server error that surfaces as NetworkException, and a failed
 * refresh that clears the token and blocks later calls.
 */
package app.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import backend.ApiServer;
import com.google.firebase.auth.FirebaseAuth;
import com.lanlalin.netgood.modules.network.NetworkException;
import java.io.IOException;
import l8.Preferences;
import manager.UserRepository;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import settings.SettingsStore;
import storage.KeyValueStore;

/** The app's API layer against the stand-in server (stubs/backend/ApiServer) on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkProviderTest {
  ApiServer server;
  KeyValueStore store;
  TokenStore tokens;
  NetworkProvider network;
  UserRepository account;

  @Before
  public void setUp() throws Exception {
    // Port 0 lets the server pick any free port; url() then yields the address, which is set
    // before the NetworkProvider below is built.
    server = new ApiServer(0);
    NetworkProvider.baseUrl = server.url();
    Context context = RuntimeEnvironment.getApplication();
    store = new KeyValueStore(context);
    // TokenStore needs the auth API to refresh tokens and NetworkProvider needs the TokenStore;
    // the one-slot array breaks the cycle because the supplier reads holder[0] only when called,
    // after the next line fills it.
    NetworkProvider[] holder = new NetworkProvider[1];
    tokens = new TokenStore(store, () -> holder[0].authApi);
    network = holder[0] = new NetworkProvider(store, tokens);
    account = new UserRepository(context, new Preferences(store), network.authApi, new SettingsStore(context), () -> tokens);
    FirebaseAuth.getInstance().signInAnonymously();
  }

  @After
  public void tearDown() {
    FirebaseAuth.getInstance().signOut();
    server.stop();
  }

  @Test
  public void registrationGivesUserTokenAndAuthorizedCalls() throws Exception {
    account.register("");

    assertFalse(store.get(String.class, "", "user_id").isEmpty());
    // The stored expiry must lie in the future right after registration.
    assertTrue(tokens.tokenExpiresAt > System.currentTimeMillis());
    // The in-memory token and the persisted one must match.
    assertEquals(tokens.token, store.get(String.class, "", "user_access_token"));
    assertTrue(network.vpnApi.getTraffic().g().a());
  }

  @Test
  public void rejectedTokenIsRefreshedAndTheCallRetried() throws Exception {
    account.register("");
    String first = tokens.token;
    // Revoking the user's tokens on the server makes the current access token rejected, so the
    // next call must refresh it.
    server.revokeTokens(store.get(String.class, "", "user_id"));

    eb.y<fcm.FcmStatus> status = network.vpnApi.getFcmStatus().g();

    assertTrue(status.a());
    assertTrue(status.b.tokenEmpty);
    // A changed token shows a refresh took place rather than the old token being replayed.
    assertNotEquals(first, tokens.token);
  }

  @Test
  public void serverErrorBecomesNetworkException() throws Exception {
    account.register("");
    try {
      // A region name the server does not know makes it answer with an error body, which the call
      // turns into a NetworkException carrying the code and error string.
      network.vpnApi.prepareVpn("nowhere").g();
      fail();
    } catch (NetworkException e) {
      assertEquals(4300, e.code);
      assertEquals("SERVER_NOT_FOUND", e.error);
    }
  }

  @Test
  public void failedRefreshesClearTheTokenAndBlockTheApi() throws Exception {
    account.register("");
    server.revokeTokens(store.get(String.class, "", "user_id"));
    // With the server tokens revoked and Firebase also signed out, the test expects the refresh to
    // fail as well.
    FirebaseAuth.getInstance().signOut();

    try {
      network.vpnApi.getFcmStatus().g();
      fail();
    } catch (NetworkException e) {
      assertEquals(4010, e.code);
    }
    assertEquals("", tokens.token);
    // Once refreshing has failed, the provider stays blocked: the next call fails with an
    // IOException whose message is "api timed out".
    assertTrue(network.isApiTimedOut());
    try {
      network.vpnApi.getTraffic().g();
      fail();
    } catch (IOException e) {
      assertEquals("api timed out", e.getMessage());
    }
    // The cleared token is also removed from the persisted store, not only from memory.
    assertFalse(store.get(String.class, "", "user_access_token").length() > 0);
  }
}
