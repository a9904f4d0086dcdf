package r9;

import dagger.hilt.android.flags.FragmentGetContextFix;
import java.util.Set;

/** Stands for dagger.hilt.android.flags.FragmentGetContextFix. */
public final class a_2 {
    private a_2() {
    }

    /** FragmentGetContextFixEntryPoint: {@code c()} is getDisableFragmentGetContextFix(). */
    public interface a_3 extends FragmentGetContextFix.FragmentGetContextFixEntryPoint {
        Set<Boolean> c();

        @Override
        default Set<Boolean> getDisableFragmentGetContextFix() {
            return c();
        }
    }
}
