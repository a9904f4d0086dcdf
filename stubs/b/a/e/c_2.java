package b.a.e;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.core.app.ActivityOptionsCompat;

/** Stands for androidx.activity.result.ActivityResultLauncher (wraps one): {@code L} and {@code a} are launch. */
public final class c_2<I> extends ActivityResultLauncher<I> {
    public final ActivityResultLauncher<I> launcher;

    public c_2(ActivityResultLauncher<I> launcher) {
        this.launcher = launcher;
    }

    public void L(I input) {
        launcher.launch(input);
    }

    public void a(I input, ActivityOptionsCompat options) {
        launcher.launch(input, options);
    }

    @Override
    public void launch(I input, ActivityOptionsCompat options) {
        launcher.launch(input, options);
    }

    @Override
    public void unregister() {
        launcher.unregister();
    }

    @Override
    public ActivityResultContract<I, ?> getContract() {
        return launcher.getContract();
    }
}
