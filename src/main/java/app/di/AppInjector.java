/*
 * Declares injection into App; SingletonComponentImpl implements it through
 * ApplicationComponentBase.
 */
package app.di;

import com.lanlalin.netgood.App;

public interface AppInjector {
    void inject(App app);
}
