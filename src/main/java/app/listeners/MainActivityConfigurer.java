/*
 * Declares one callback that receives a MainActivity in order to act on it.
 */
package app.listeners;

import com.lanlalin.netgood.ui.activities.MainActivity;

public interface MainActivityConfigurer {
    void configure(final MainActivity activity);
}
