/*
 * Runnable wrapper that stores one usage sample, keeping download and upload separate as given.
 */
package traffic;

/** Records one sample of the tunnel's byte counters (the bytes since the last sample). */
public final class RecordUsageTask implements Runnable {
    public final UsageRepository repository;
    public final long downloadBytes;
    public final long uploadBytes;

    public RecordUsageTask(UsageRepository repository, long downloadBytes, long uploadBytes) {
        this.repository = repository;
        this.downloadBytes = downloadBytes;
        this.uploadBytes = uploadBytes;
    }

    @Override
    public void run() {
        // Unlike CheckQuotaTask, nothing is charged to the packages here; only the sample is
        // written.
        repository.recordUsage(downloadBytes, uploadBytes);
    }
}
