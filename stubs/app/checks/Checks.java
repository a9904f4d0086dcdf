package app.checks;

/** Stands for dagger.hilt.internal.Preconditions: {@code check} is checkState. */
public final class Checks {
    private Checks() {
    }

    public static void check(boolean expression, String errorMessageTemplate, Object... args) {
        dagger.hilt.internal.Preconditions.checkState(expression, errorMessageTemplate, args);
    }
}
