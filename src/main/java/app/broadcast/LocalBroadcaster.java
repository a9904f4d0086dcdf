/*
 * Keeps one process-wide broadcaster that maps receivers and action strings to lists of receiver
 * records and queues broadcast records in a pending list. getInstance creates that instance lazily
 * under a static lock, and its handler runs on the main looper of the context it was built with. A
 * message with code 1 on that handler drains the pending list, and dispatch looks up the records
 * registered for an intent's action. Both paths synchronize on the receivers map, so reads and
 * writes of the maps and the queue are serialized on that one monitor.
 */
package app.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

public final class LocalBroadcaster {
  public static final Object lock = new Object();
  public final HashMap<BroadcastReceiver, ArrayList<ReceiverRecord>> receivers;
  public final HashMap<String, ArrayList<ReceiverRecord>> actions;
  public final ArrayList<BroadcastRecord> pending;
  public final Context context;
  public final Handler handler;
  public static LocalBroadcaster instance;

  /**
   * Only the first call builds the instance, from the application context rather than the caller's
   * context; later calls return it and ignore their argument.
   */
  public static LocalBroadcaster getInstance(Context context) {
    synchronized (lock) {
      if (instance == null) {
        instance = new LocalBroadcaster(context.getApplicationContext());
      }
      return instance;
    }
  }

  public LocalBroadcaster(Context context) {
    receivers = new HashMap<>();
    actions = new HashMap<>();
    pending = new ArrayList<>();
    this.context = context;
    handler = new Handler(context.getMainLooper()) {
      @Override
      public void handleMessage(Message msg) {
        // Only message code 1 starts a drain; every other code falls through to the default
        // Handler behaviour.
        if (msg.what == 1) {
          LocalBroadcaster.this.executePendingBroadcasts();
        } else {
          super.handleMessage(msg);
        }
      }
    };
  }

  private void executePendingBroadcasts() {
    while (true) {
      BroadcastRecord[] records;
      // The queue is copied and cleared while the lock is held, so broadcasts added during
      // processing wait for the next pass of the loop; the loop returns once a pass finds the
      // queue empty.
      synchronized (receivers) {
        int count = pending.size();
        if (count <= 0) {
          return;
        }
        records = new BroadcastRecord[count];
        pending.toArray(records);
        pending.clear();
      }
      for (BroadcastRecord broadcastRecord : records) {
        throw null;
      }
    }
  }

  public final void dispatch(Intent intent) {
    synchronized (receivers) {
      intent.getAction();
      intent.resolveTypeIfNeeded(context.getContentResolver());
      intent.getData();
      intent.getScheme();
      intent.getCategories();
      // FLAG_DEBUG_LOG_RESOLUTION on the intent enables the extra toString calls below; without it
      // they are skipped.
      boolean debug = (intent.getFlags() & Intent.FLAG_DEBUG_LOG_RESOLUTION) != 0;
      if (debug) {
        intent.toString();
      }
      // An action with no entry in the map yields null, and the method then returns without
      // further work.
      ArrayList<ReceiverRecord> entries = actions.get(intent.getAction());

      if (entries != null) {
        if (debug) {
          entries.toString();
        }
        if (entries.size() > 0) {
          ReceiverRecord receiverRecord = entries.get(0);
          if (debug) {
            receiverRecord.toString();
          }
          receiverRecord.getClass();
          throw null;
        }
      }
    }
  }

  public static final class BroadcastRecord {}

  public static final class ReceiverRecord {
    @Override
    public final String toString() {
      return new StringBuilder(128)
          .append("Receiver{null filter=null")
          .append("}")
          .toString();
    }
  }
}
