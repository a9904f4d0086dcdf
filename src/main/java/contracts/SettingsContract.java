package contracts;

import android.content.Intent;

import androidx.activity.ComponentActivity;

import com.lanlalin.netgood.ui.activities.SettingsActivity;

import java.util.Optional;

import app.vpn.ResultMapper;

public final class SettingsContract extends c.a_2<Void, Integer> {

    @Override
    public Intent a(ComponentActivity componentActivity, Void unused) {
        return new Intent(componentActivity, SettingsActivity.class);
    }

    /**
     * The result code is ignored. A null intent, or one that ResultMapper(4) does not map to true,
     * gives -1; otherwise 0.
     */
    @Override
    public Integer c(Intent intent, int i) {
        return (Boolean) Optional.ofNullable(intent).map(new ResultMapper(4)).orElse(Boolean.FALSE)
                ? 0
                : -1;
    }
}
