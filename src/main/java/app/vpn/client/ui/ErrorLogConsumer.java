/*
 * Shared RxJava error callback that logs the failure as a warning with its stack trace; the
 * constructor is protected, so a subclass can reuse the logging while INSTANCE serves everyone
 * else.
 */
package app.vpn.client.ui;

import android.util.Log;

import io.reactivex.functions.Consumer;

/** The error end of the older screens' background loads: the error is logged and the screen keeps what it shows. */
public class ErrorLogConsumer implements Consumer<Throwable> {
    public static final ErrorLogConsumer INSTANCE = new ErrorLogConsumer();

    protected ErrorLogConsumer() {
    }

    @Override
    public void accept(Throwable error) {
        Log.w("ErrorLogConsumer", "background load failed", error);
    }
}
