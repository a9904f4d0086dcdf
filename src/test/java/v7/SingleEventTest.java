package v7;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** A one-off event (a URL to open, a message) reaches a screen once, not again on re-observe. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SingleEventTest {

    /** A screen in the foreground. */
    private static final class Screen implements LifecycleOwner {
        final LifecycleRegistry lifecycle = new LifecycleRegistry(this);

        Screen() {
            lifecycle.setCurrentState(Lifecycle.State.RESUMED);
        }

        @Override
        public Lifecycle getLifecycle() {
            return lifecycle;
        }
    }

    @Test
    public void valueIsDeliveredOnceAcrossObservers() {
        SingleEvent<String> event = new SingleEvent<>();
        List<String> first = new ArrayList<>();
        List<String> second = new ArrayList<>();

        Screen screen = new Screen();
        Screen recreated = new Screen();
        event.observe(screen, first::add);
        event.k("https://example.org/a");
        // A screen recreated later observes again: the old event is not repeated.
        event.observe(recreated, second::add);

        assertEquals(List.of("https://example.org/a"), first);
        assertEquals(List.of(), second);

        event.k("https://example.org/b");
        assertEquals(List.of("https://example.org/a", "https://example.org/b"), first);
    }
}
