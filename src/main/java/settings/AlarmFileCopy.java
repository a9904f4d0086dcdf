package settings;

import android.app.Activity;
import android.content.Intent;

import java.util.function.Consumer;

/**
 * Consumer chosen by kind; kind 1 hands the data that a screen opened from the target activity
 * returned on to the target's own caller, and closes the target.
 */
public final class AlarmFileCopy implements Consumer<Object> {
    public final int kind;
    public final Object target;

    public AlarmFileCopy(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void accept(Object data) {
        Activity activity = (Activity) target;
        activity.setResult(Activity.RESULT_OK, (Intent) data);
        activity.finish();
    }
}
