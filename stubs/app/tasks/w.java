package app.tasks;

import androidx.lifecycle.LiveData;

/** Stands for androidx.room.RoomTrackingLiveData (same as Response). */
public class w<T> extends Response<T> {
    public w(LiveData<T> source) { super(source); }
}
