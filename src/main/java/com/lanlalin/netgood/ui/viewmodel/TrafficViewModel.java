/*
 * Holds LiveData for the traffic screens: the entry list, a single entry, the traffic DTO and the
 * bytes used per day. loadTraffic starts two separate background jobs, one on the thread pool and
 * one through TaskRunner. They can finish in either order, so observers should not rely on which
 * value arrives first.
 */
package com.lanlalin.netgood.ui.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.activity.h_2;

import com.lanlalin.netgood.providers.traffic.data.TrafficDto;

import i7.LoadTrafficTask;

import i9.TrafficCallback;

import java.util.List;
import java.util.Map;

import repository.TrafficRepository;

import app.traffic.dao.TrafficEntity;

import app.async.TaskExecutors;
import app.async.TaskRunner;

import dates.UsageDate;

public class TrafficViewModel extends ViewModel {

    public final TrafficRepository repository;

    public final MutableLiveData<List<TrafficEntity>> trafficEntries;
    public final MutableLiveData<TrafficEntity> trafficEntry;
    public final MutableLiveData<TrafficDto> traffic;
    /** Observe the bytes used on each day of the week */
    public final MutableLiveData<Map<UsageDate, Long>> usageByDay;

    public TrafficViewModel(TrafficRepository repository) {
        this.repository = repository;
        this.trafficEntries = new MutableLiveData<>();
        this.trafficEntry = new MutableLiveData<>();
        this.traffic = new MutableLiveData<>();
        this.usageByDay = new MutableLiveData<>();
    }

    public final void loadTraffic() {

        // h_2's default kind (17, the kind after its listed ones) posts the traffic left.
        TaskExecutors.threadPool.execute(new h_2(17, this));

        // The submitted task reads from the repository, and its outcome goes to a TrafficCallback
        // bound to this view model once the task finishes.
        TaskRunner.submit(new LoadTrafficTask(1, repository))
            .addListener(new TrafficCallback(this, 0));
    }
}
