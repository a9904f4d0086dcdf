package o;

import androidx.collection.ArrayMap;

/** Stands for androidx.collection.ArrayMap. */
public class a_2<K, V> extends ArrayMap<K, V> implements f_2<K, V> {
}
