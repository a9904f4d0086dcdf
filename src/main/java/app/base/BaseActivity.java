/*
 * Shared base for the app's activities. Creation and destruction change a process-wide count under
 * the Netgood class lock. The default view-model factory is routed through t(), so a subclass
 * changes the factory by overriding only t().
 */
package app.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.f0_2;

import com.lanlalin.netgood.Netgood;

/**
 * The app's base activity. It keeps the short name the screens call: {@code t()} is the default
 * view-model factory (which subclasses override). It counts the open
 * screens in {@link Netgood#openActivities}, which the VPN service reads when it stops.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        synchronized (Netgood.class) {
            // Netgood.class is the lock, so the increment and decrement from different activities
            // do not lose updates.
            Netgood.openActivities++;
        }
    }

    @Override
    protected void onDestroy() {
        synchronized (Netgood.class) {
            Netgood.openActivities--;
        }
        super.onDestroy();
    }

    public f0_2.b_2 t() {
        // This must call super's factory. Calling this class's getDefaultViewModelProviderFactory
        // would recurse back into t().
        return f0_2.b_2.from(super.getDefaultViewModelProviderFactory());
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return t();
    }
}
