package eb;

import java.io.IOException;

/**
 * Stands for retrofit2.Call as the API methods return it: {@code g()} = execute(). The calls are
 * made by factory.ApiCallAdapterFactory over the real retrofit2.Call.
 */
public interface b_2<T> {
  y<T> g() throws IOException;
}
