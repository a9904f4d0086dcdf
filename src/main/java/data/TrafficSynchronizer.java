/*
 * Callable that hands one sync to UsageRepository.syncTraffic and returns the stored packages. It
 * runs on whatever thread calls it and lets the repository's exceptions through.
 */
package data;

import app.traffic.dao.TrafficEntity;

import java.util.List;
import java.util.concurrent.Callable;

import traffic.UsageRepository;

/** One traffic sync: stores the server's traffic packages. */
public final class TrafficSynchronizer implements Callable<List<TrafficEntity>> {
    public final UsageRepository repository;

    public TrafficSynchronizer(UsageRepository repository) {
        this.repository = repository;
    }

    @Override
    public List<TrafficEntity> call() throws Exception {
        return repository.syncTraffic();
    }
}
