package app.tasks;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

/** Stands for androidx.room.RoomTrackingLiveData: follows the tracking LiveData that Room creates. */
public class Response<T> extends MediatorLiveData<T> {
    public Response(LiveData<T> source) { addSource(source, this::setValue); }
}
