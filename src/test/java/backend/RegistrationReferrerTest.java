/*
 * Launches the startup screen against a local ApiServer, signs in with a referrer, then builds the
 * registration activity from the intent that startup started for a result. Once registration
 * reports RESULT_OK, the server's stored user must carry that referrer, which shows the value
 * passed through the intent into the registration request.
 */
package backend;

import static com.lanlalin.netgood.RobolectricHost.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.auth.NetworkProvider;

import com.google.firebase.auth.FirebaseAuth;
import com.lanlalin.netgood.ui.activities.RegisterActivity;
import com.lanlalin.netgood.ui.activities.StartupActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The referrer that the startup screen hands to the registration reaches the server with it. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationReferrerTest {
    ApiServer server;

    @After
    public void tearDown() {
        FirebaseAuth.getInstance().signOut();
        server.stop();
    }

    @Test
    public void theReferrerGoesWithTheRegistration() throws Exception {
        server = new ApiServer(0);
        NetworkProvider.baseUrl = server.url();
        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();
        // signIn is expected to start RegisterActivity for a result, which the next line picks up.
        startup.signIn("friend-7");
        Intent register = shadowOf(startup).getNextStartedActivityForResult().intent;
        RegisterActivity registration = Robolectric.buildActivity(RegisterActivity.class, register).setup().get();

        // Registration runs off the main thread; await keeps idling the main looper until the
        // result is set and fails the test if it never is.
        await(() -> shadowOf(registration).getResultCode() == Activity.RESULT_OK);
        assertEquals("friend-7", server.users.get("u1").referrerId);
    }
}
