package eb;

import java.lang.reflect.Method;

/** Stands for retrofit2.Invocation (final, so wrapped): {@code a} = method(). */
public final class i_2 {
  public final Method a;

  public i_2(Method a) {
    this.a = a;
  }
}
