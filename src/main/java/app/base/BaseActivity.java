package app.base;

import android.os.Bundle;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.f0_2;

import b.a.e.c_2;

import com.lanlalin.netgood.Netgood;

/**
 * The app's base activity. It keeps the short names the screens call: {@code t()} is the default
 * view-model factory (which subclasses override) and {@code t(contract, callback)} registers for an
 * activity result. It counts the open
 * screens in {@link Netgood#openActivities}, which the VPN service reads when it stops.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        synchronized (Netgood.class) {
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
        return f0_2.b_2.from(super.getDefaultViewModelProviderFactory());
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return t();
    }

    public final <I, O> c_2<I> t(ActivityResultContract<I, O> contract, ActivityResultCallback<O> callback) {
        return new c_2<>(registerForActivityResult(contract, callback));
    }
}
