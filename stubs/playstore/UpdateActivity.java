package playstore;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.play.core.appupdate.AppUpdateManager;

/**
 * Stand-in for the Play Store's in-app update screen: it answers at once, recording the version on
 * offer as installed (nothing is downloaded here), and returns RESULT_OK.
 */
public final class UpdateActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUpdateManager.installedVersionCode = getIntent().getLongExtra("versionCode", 0);
        setResult(RESULT_OK);
        finish();
    }
}
