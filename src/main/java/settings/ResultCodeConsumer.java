/*
 * Passes each result code to a new MultiActionConsumer built from the same kind and target, so
 * this class keeps no state between calls.
 */
package settings;

import app.listeners.MultiActionConsumer;

import java.util.function.Consumer;

/**
 * Consumer chosen by kind, for the result code of a screen that the target activity opened; the
 * work is MultiActionConsumer's of the same kind (kind 1: RESULT_OK from the purchase history sends
 * Settings' caller on to the store).
 */
public final class ResultCodeConsumer implements Consumer<Object> {
    public final int kind;
    public final Object target;

    public ResultCodeConsumer(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void accept(Object resultCode) {
        new MultiActionConsumer(kind, target).accept(resultCode);
    }
}
