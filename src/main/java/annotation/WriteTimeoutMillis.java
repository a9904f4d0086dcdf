/*
 * Retained until runtime and allowed only on methods, so reflection on the API method can read
 * this write timeout.
 */
package annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Per-call timeout in milliseconds, read by NetworkProvider.applyTimeoutAnnotations. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface WriteTimeoutMillis {
  int value();
}
