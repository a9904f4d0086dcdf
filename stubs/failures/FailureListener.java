package failures;

/**
 * Stands for com.google.android.gms.tasks.OnFailureListener (Play services tasks are not on this
 * class path): {@code onFailure}.
 */
public interface FailureListener {
    void onFailure(Exception e);
}
