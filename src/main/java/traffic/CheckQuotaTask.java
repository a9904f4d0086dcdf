/*
 * Callable wrapper that charges one sample's traffic against the packages, using figures fixed at
 * construction.
 */
package traffic;

import java.util.concurrent.Callable;

/** Charges the sampled bytes to the traffic packages; answers whether traffic is left. */
public final class CheckQuotaTask implements Callable<Boolean> {
    public final UsageRepository repository;
    public final long downloadBytes;
    public final long uploadBytes;

    public CheckQuotaTask(UsageRepository repository, long downloadBytes, long uploadBytes) {
        this.repository = repository;
        this.downloadBytes = downloadBytes;
        this.uploadBytes = uploadBytes;
    }

    @Override
    public Boolean call() {
        // Both directions count the same: 300 bytes down and 200 up charge 500 bytes.
        return repository.consume(downloadBytes + uploadBytes);
    }
}
