/*
 * Runs as a WorkManager worker that watches an active WireGuard tunnel for as long as it stays up.
 * doWork posts a foreground notification, then once a second sums the tunnel's byte counters and
 * records the growth since the last reading in the usage database. For non-premium users it also
 * runs a quota check and disconnects when that check fails. Every fifth pass the notification is
 * rebuilt with the latest totals. The loop ends when the work is stopped, the tunnel is no longer
 * up, the stats check fails or the quota check fails, and onStopped queues a task on the server
 * loader if the tunnel is still up at that moment.
 */
package com.lanlalin.netgood.providers.vpn;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.util.Pair;
import android.util.SparseArray;

import androidx.core.app.NotificationCompat;
import androidx.room.RoomDatabase;
import androidx.work.ForegroundInfo;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.async.TaskExecutors;

import billing.ExtractFunction;
import billing.PremiumChecker;

import com.lanlalin.netgood.R;
import com.lanlalin.netgood.ui.activities.StartupActivity;
import com.wireguard.android.backend.Tunnel;


import java.util.Optional;
import java.util.concurrent.atomic.AtomicLong;

import notifications.NotificationHelper;

import servers.ServerEntry;

import traffic.CheckQuotaTask;
import traffic.RecordUsageTask;
import traffic.UsageRepository;

import util.AppUtils;

import app.vpn.ResultMapper;
import app.vpn.RunnableTask;
import app.vpn.ServerLoader;

import z.o_2;
import z.p_2;

public class VpnWorker extends Worker {
    public final ServerLoader vpnManager;
    public final UsageRepository usageRepository;
    public final PremiumChecker planPolicy;
    public final NotificationHelper notifier;
    /**
     * Totals from the last recorded reading; each new reading records only the difference from
     * these, and the first pass compares against 0.
     */
    public final AtomicLong lastDownloadBytes = new AtomicLong(0L);
    public final AtomicLong lastUploadBytes = new AtomicLong(0L);

    public VpnWorker(Context context,
            WorkerParameters params,
            ServerLoader vpnManager,
            UsageRepository usageRepository,
            PremiumChecker planPolicy,
            NotificationHelper notifier)
    {
        super(context, params);
        this.vpnManager = vpnManager;
        this.usageRepository = usageRepository;
        this.planPolicy = planPolicy;
        this.notifier = notifier;
    }

    @Override
    public final void onStopped() {
        final Tunnel.State up = Tunnel.State.UP;
        final Tunnel.State down = Tunnel.State.DOWN;
        final Tunnel tunnel = vpnManager.tunnelHolder.tunnel;
        final Tunnel activeTunnel = vpnManager.tunnelHolder.backend.b;
        // The tunnel counts as up only when backend.b is the very same Tunnel object as
        // tunnelHolder.tunnel. If it is still up as the work stops, for example after the
        // notification's cancel action, a RunnableTask with argument 0 goes to the shared thread
        // pool instead of running here.
        if (up.equals(activeTunnel == tunnel ? up : down))
            TaskExecutors.threadPool.execute(new RunnableTask(vpnManager, 0));
    }

    @Override
    public final Result doWork() {
        final Tunnel.State up = Tunnel.State.UP;
        final Tunnel.State down = Tunnel.State.DOWN;
        final Tunnel tunnel = vpnManager.tunnelHolder.tunnel;
        final Tunnel activeTunnel = vpnManager.tunnelHolder.backend.b;
        // With the tunnel down at start there is nothing to watch, so the work ends successfully
        // without posting a notification.
        if (!up.equals(activeTunnel == tunnel ? up : down)) {
            return Result.success();
        }
        // Post the foreground notification through the worker's foreground updater
        ForegroundInfo initialInfo = buildForegroundInfo(0L, 0L);
        // The first notification shows zero traffic until the fifth pass refreshes it.
        setForegroundAsync(initialInfo);
        // Premium status is read once, so a plan change during the run does not change whether
        // quota is checked.
        final boolean premium = planPolicy.isPremium();
        int tick = 0;
        while (!isStopped()) {
            final Tunnel currentTunnel = vpnManager.tunnelHolder.tunnel;
            final Tunnel currentActive = vpnManager.tunnelHolder.backend.b;
            // Rechecked on every pass, so a tunnel brought down elsewhere ends the loop.
            if (!up.equals(currentActive == currentTunnel ? up : down)) {
                break;
            }
            // tick runs from 1 to 5 and is reset after the fifth pass, so passes 5, 10, 15 and so
            // on refresh the notification.
            tick++;
            boolean keepRunning = true;
            UsageRepository repository = this.usageRepository;
            q.e_2 stats = vpnManager.tunnelHolder.backend.b(vpnManager.tunnelHolder.tunnel);
            // When stats.m is above 2, the else branch disconnects and ends the work.
            if (stats.m <= 2) {
                long download = 0L;
                long upload = 0L;
                try {
                    try {
                        for (int index = 0; index < ((SparseArray) stats.n).size(); index++) {
                            Pair pair = (Pair) ((SparseArray) stats.n).valueAt(index);
                            if (pair != null) {
                                // Pair.second is summed as download and Pair.first below as
                                // upload; null entries are skipped.
                                download += (Long) pair.second;
                            }
                        }
                    } catch (Exception e) {
                        // On failure the partial sum is reset to 0 before rethrowing, so a
                        // notification refresh on this pass shows 0 rather than a partial total.
                        download = 0L;
                        throw e;
                    }
                    try {
                        for (int index = 0; index < ((SparseArray) stats.n).size(); index++) {
                            Pair pair = (Pair) ((SparseArray) stats.n).valueAt(index);
                            if (pair != null) {
                                upload += (Long) pair.first;
                            }
                        }
                    } catch (Exception e) {
                        upload = 0L;
                        throw e;
                    }
                    // Deltas are taken against the last recorded totals, e.g. a last total of 3000
                    // and a reading of 5000 give a download delta of 2000.
                    long downloadDelta = download - lastDownloadBytes.get(), uploadDelta = upload - lastUploadBytes.get();
                    // Only growth in either direction triggers a write, and the stored totals move
                    // to the new readings before recording.
                    if (downloadDelta > 0 || uploadDelta > 0) {
                        lastDownloadBytes.set(download);
                        lastUploadBytes.set(upload);
                        RecordUsageTask recordTask = new RecordUsageTask(repository, downloadDelta, uploadDelta);
                        RoomDatabase database = repository.database;
                        // Recording runs in an explicit transaction: setTransactionSuccessful
                        // marks it to commit, and endTransaction in finally rolls it back if run
                        // throws.
                        database.beginTransaction();
                        try {
                            recordTask.run();
                            database.setTransactionSuccessful();
                        } finally {
                            database.endTransaction();
                        }
                        // For non-premium users, a false result from CheckQuotaTask disconnects,
                        // posts the quota notification and ends the work after this pass.
                        if (!premium && !(Boolean) repository.database.runInTransaction(new CheckQuotaTask(repository, downloadDelta, uploadDelta))) {
                            this.vpnManager.disconnect();
                            notifyQuotaExceeded();
                            keepRunning = false;
                        }
                    }
                } catch (Exception e) {
                    // Any failure while reading or recording is caught and only turned into a
                    // string, so keepRunning stays true and the loop goes on.
                    Log.getStackTraceString(e);
                }
                // Skipped once the quota check has ended the run, so no refresh follows the
                // disconnect.
                if (keepRunning && tick % 5 == 0) {
                    ForegroundInfo info = buildForegroundInfo(download, upload);
                    setForegroundAsync(info);
                }
            } else {
                this.vpnManager.disconnect();
                keepRunning = false;
            }
            if (!keepRunning) {
                return Result.success();
            }
            if (tick >= 5) {
                tick = 0;
            }
            try {
                // One-second pause between passes; an interrupt just cuts it short, and isStopped
                // is checked again at the top of the loop.
                Thread.sleep(1000);
            } catch (InterruptedException ignored) {
            }
        }
        // Reached when the work is stopped or the tunnel is found down; both count as success.
        return Result.success();
    }

    /**
     * Builds the ongoing notification from the current server and the given byte totals, wrapped
     * in a ForegroundInfo.
     */
    public final ForegroundInfo buildForegroundInfo(long downloadBytes, long uploadBytes) {
        final Context context = getApplicationContext();
        final ServerEntry server = vpnManager.server;
        // Both labels fall back to "" when no server is set.
        String country = (String) Optional.ofNullable(server).map(new ResultMapper(0)).orElse("");
        String language = (String) Optional.ofNullable(server).map(new ExtractFunction(1)).orElse("");
        // Cancel intent for this work, sent to the system foreground service
        PendingIntent disconnectIntent = WorkManager.getInstance(context).createCancelPendingIntent(getId());
        // Tapping the body reopens StartupActivity as a fresh launcher task, and FLAG_IMMUTABLE
        // keeps the intent fixed.
        PendingIntent openIntent = PendingIntent.getActivity(context,
                0,
                new Intent(context, StartupActivity.class)
                        .setAction(Intent.ACTION_MAIN)
                        .addCategory(Intent.CATEGORY_LAUNCHER)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK),
                PendingIntent.FLAG_IMMUTABLE);
        o_2 notification = new o_2(context, "com.lanlalin.netgood.notify.vpn");
        notification.s.icon = R.drawable.ic_baseline_rocket_launch_24;
        notification.c(2, true);
        notification.t = true;
        notification.c(8, true);
        notification.g = openIntent;
        // The disconnect action sends the cancel intent, which stops this work and leads to
        // onStopped.
        notification.b.add(new NotificationCompat.Action(null, context.getString(R.string.disconnect_vpn), disconnectIntent));
        // Title variant 1 is used only when the extracted language value equals "vi"; otherwise
        // variant 2 is used.
        notification.e =
                "vi".equals(language) ?
                        o_2.b(context.getString(R.string.notification_vpn_connected_title_1)) :
                        o_2.b(context.getString(R.string.notification_vpn_connected_title_2));
        p_2 bigTextStyle = new p_2();
        // Shows the country, or the language value when the country is empty.
        bigTextStyle.b = o_2.b(!AppUtils.isNotEmpty(country) ? language : country);
        bigTextStyle.c = true;
        // The format gets the upload bytes first, then the download bytes.
        final String text = context.getString(R.string.notification_vpn_downloads,
                AppUtils.formatBytes(context, uploadBytes),
                AppUtils.formatBytes(context, downloadBytes));
        if (text != null)
            bigTextStyle.d.add(o_2.b(text));
        notification.e(bigTextStyle);
        // A fixed id is used, so each refresh replaces the same foreground notification instead of
        // adding one.
        return new ForegroundInfo(1215591196, notification.a());
    }

    /**
     * Posts the quota notification through NotificationHelper, separate from the foreground
     * notification.
     */
    public final void notifyQuotaExceeded() {
        NotificationHelper.Builder notification = notifier.new Builder();
        Context context = notifier.context;
        String title = context.getString(R.string.notification_vpn_exceeded_free_bytes_title, new Object[0]);
        o_2 builder = notification.builder;
        builder.e = o_2.b(title);
        String content = context.getString(R.string.get_more_traffic_content, new Object[0]);
        builder.f = o_2.b(content);
        notification.applyDefaults();
        // Set after applyDefaults, so this icon is the one kept.
        builder.s.icon = R.drawable.ic_round_priority_high_24;
        notification.show();
    }
}
