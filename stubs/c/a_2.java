package c;

import android.content.Context;
import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.activity.result.contract.ActivityResultContract;

/**
 * Stands for androidx.activity.result.contract.ActivityResultContract: {@code a} is createIntent,
 * {@code c(intent, resultCode)} is parseResult(resultCode, intent).
 */
public abstract class a_2<I, O> extends ActivityResultContract<I, O> {
    public abstract Intent a(ComponentActivity activity, I input);

    public abstract O c(Intent intent, int resultCode);

    @Override
    public Intent createIntent(Context context, I input) {
        return a((ComponentActivity) context, input);
    }

    @Override
    public O parseResult(int resultCode, Intent intent) {
        return c(intent, resultCode);
    }
}
