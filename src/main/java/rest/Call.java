/*
 * Declares a request that runs synchronously or with a callback, and can be cancelled or cloned.
 */
package rest;

public interface Call<T> extends Cloneable {

    Response<T> execute();

    void enqueue(Callback<T> callback);

    void cancel();

    Call<T> clone();

    okhttp3.Request request();

    boolean isExecuted();

}
