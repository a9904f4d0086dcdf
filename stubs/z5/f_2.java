package z5;

/** Stand-in for com.google.firebase.auth.FirebaseUser (see FirebaseAuth): {@code H()} = getApp(). */
public final class f_2 {
  public final String uid;

  public f_2(String uid) {
    this.uid = uid;
  }

  public Object H() {
    // This always gives null, whereas FirebaseUser.getApp() returns the user's FirebaseApp.
    return null;
  }
}
