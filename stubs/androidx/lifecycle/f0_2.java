package androidx.lifecycle;

import extras.CreationExtras;

/** Stands for androidx.lifecycle.ViewModelProvider; the code names only its nested Factory. */
public final class f0_2 {
    private f0_2() {
    }

    /** Stands for ViewModelProvider.Factory: {@code a} (and {@code b} with extras) is create. */
    public interface b_2 extends ViewModelProvider.Factory {
        <T extends ViewModel> T a(Class<T> modelClass);

        default ViewModel b(Class modelClass, CreationExtras extras) {
            return a(modelClass);
        }

        @Override
        default <T extends ViewModel> T create(Class<T> modelClass) {
            return a(modelClass);
        }

        /** The given factory as a b_2 (itself when it already is one). */
        static b_2 from(ViewModelProvider.Factory factory) {
            if (factory instanceof b_2) {
                return (b_2) factory;
            }
            return new b_2() {
                @Override
                public <T extends ViewModel> T a(Class<T> modelClass) {
                    return factory.create(modelClass);
                }
            };
        }
    }
}
