package checks;

/** Stands for dagger.hilt.internal.Preconditions: {@code checkState}. */
public final class StateChecks {
    private StateChecks() {
    }

    public static void checkState(boolean expression, String errorMessageTemplate, Object... args) {
        dagger.hilt.internal.Preconditions.checkState(expression, errorMessageTemplate, args);
    }
}
