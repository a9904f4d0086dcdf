package z5;

/** Stand-in for com.google.firebase.auth.GetTokenResult: {@code a} = getToken(). */
public final class g_2 {
  public final String a;

  public g_2(String a) {
    this.a = a;
  }
}
