/*
 * Callback interface that receives the AsyncResult once it is settled.
 */
package consumers;

import app.async.AsyncResult;

/** Called once an AsyncResult is settled. */
public interface ValueConsumer {
    void onResult(AsyncResult asyncResult);
}
