/*
 * Result callback for the launcher that SwitchCheckedListener opens when VpnService.prepare
 * returns a consent intent. RESULT_OK starts the session the same way as when no consent was
 * needed; any other code, including a back press, takes the refusal path.
 */
package app.vpn.client.ui;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.lanlalin.netgood.activities.MainActivity2;

/**
 * The answer of the screen that the main screen's launcher opened, the system's VPN consent:
 * given, the session starts; refused, the switch goes off and is unlocked.
 */
public final class PurchaseResultCallback implements ActivityResultCallback<ActivityResult> {
    public final MainActivity2 activity;

    public PurchaseResultCallback(MainActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            SwitchCheckedListener.start(activity);
        } else {
            // purchaseInProgress is cleared before the switch is set, because while it is set
            // SwitchCheckedListener flips back every change that reaches it.
            activity.purchaseInProgress = false;
            activity.setSwitchChecked(false);
        }
    }
}
