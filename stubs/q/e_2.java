package q;

import android.util.Pair;
import android.util.SparseArray;

/**
 * Stands for com.wireguard.android.backend.Statistics as the app reads it:
 * m = number of peers, n = SparseArray of Pair(tx bytes, rx bytes), one entry per peer.
 */
public final class e_2 {
    public final int m;
    public final Object n;

    public e_2(SparseArray<Pair<Long, Long>> peers) {
        this.m = peers.size();
        this.n = peers;
    }
}
