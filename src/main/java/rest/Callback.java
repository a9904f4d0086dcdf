/*
 * Receives the outcome of an enqueued call: a response or a failure.
 */
package rest;

public interface Callback<T> {

    void onResponse(Call<T> call, Response<T> response);

    void onFailure(Call<T> call, Throwable t);

}
