package o;

import java.util.Map;

/**
 * Stands for androidx.collection.SimpleArrayMap, ArrayMap's base class; the code only reads an
 * {@link a_2} through it, so it is the Map side of one.
 */
public interface f_2<K, V> extends Map<K, V> {
}
