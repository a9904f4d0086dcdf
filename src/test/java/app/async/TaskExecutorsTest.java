package app.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TaskExecutorsTest {

    @Test
    public void postedTasksRunOnTheMainThreadInOrder() {
        List<String> ran = new ArrayList<>();
        TaskExecutors.postToMainThread(() -> {
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            ran.add("first");
        });
        TaskExecutors.postToMainThread(() -> ran.add("second"));
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("first", "second"), ran);
    }
}
