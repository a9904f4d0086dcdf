package com.lanlalin.netgood.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.lanlalin.netgood.RobolectricHost.await;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.auth.NetworkProvider;
import app.di.SingletonComponentImpl;
import app.traffic.TrafficAdapter;
import app.traffic.dao.TrafficDao;
import app.traffic.dao.TrafficEntity;
import app.traffic.dao.UsageEntity;

import backend.ApiServer;

import com.google.firebase.auth.FirebaseAuth;
import com.lanlalin.netgood.App;
import com.lanlalin.netgood.RobolectricHost;
import com.lanlalin.netgood.R;
import com.lanlalin.netgood.ui.components.chart.BarChart;
import com.lanlalin.netgood.ui.components.layout.WeeklyUsageView;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import traffic.CheckQuotaTask;
import traffic.RecordUsageTask;
import traffic.UsageRepository;
import util.AppUtils;

/** The traffic screen over the app's database, fed by the API stand-in's traffic answer and the tunnel counters. */
@RunWith(RobolectricTestRunner.class)
public class TrafficActivityTest {
    static final long DAY = 86_400_000L;

    ApiServer server;
    SingletonComponentImpl component;
    ExecutorService background = Executors.newSingleThreadExecutor();

    @Before
    public void setUp() throws Exception {
        server = new ApiServer(0);
        NetworkProvider.baseUrl = server.url();
        FirebaseAuth.getInstance().signInAnonymously();
        App app = (App) RuntimeEnvironment.getApplication();
        RobolectricHost.bindRoomInvalidationService(app);
        component = (SingletonComponentImpl) app.generatedComponent();
    }

    @After
    public void tearDown() {
        background.shutdownNow();
        FirebaseAuth.getInstance().signOut();
        server.stop();
    }

    /** Database work runs off the main thread, as in the app. */
    <T> T off(Callable<T> work) throws Exception {
        return background.submit(work).get();
    }

    TrafficActivity open() throws InterruptedException {
        ActivityController<TrafficActivity> controller = Robolectric.buildActivity(TrafficActivity.class).setup();
        TrafficActivity activity = controller.get();
        await(() -> activity.viewModel.trafficEntries.getValue() != null && activity.viewModel.usageByDay.getValue() != null);
        RecyclerView list = activity.findViewById(R.id.traffic_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        return activity;
    }

    static String text(TrafficActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void trafficOverTwoDaysIsShownPerDayAndPerPackage() throws Exception {
        component.userRepositoryProvider.get().register("");
        UsageRepository repository = component.usageRepositoryProvider.get();
        TrafficDao dao = repository.database.usageDao();
        off(repository::syncTraffic);
        // Yesterday's sample as the tunnel stored it then; today's through the tunnel's own tasks.
        off(() -> {
            UsageEntity yesterday = new UsageEntity();
            yesterday.type = 1;
            yesterday.createdAt = System.currentTimeMillis() - DAY;
            yesterday.downloads = 4_000_000;
            yesterday.uploads = 1_000_000;
            dao.insertUsage(yesterday);
            new RecordUsageTask(repository, 2_000_000, 1_000_000).run();
            return new CheckQuotaTask(repository, 2_000_000, 1_000_000).call();
        });

        TrafficActivity activity = open();

        // Per package: the server's daily package, charged with today's bytes.
        RecyclerView list = activity.findViewById(R.id.traffic_list);
        assertEquals(1, list.getAdapter().getItemCount());
        TrafficAdapter.TrafficViewHolder holder = (TrafficAdapter.TrafficViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals(activity.getString(R.string.traffic_type_daily), holder.binding.title.getText().toString());
        assertEquals(AppUtils.formatBytes(activity, ApiServer.FREE_DAILY_BYTES - 3_000_000), holder.binding.usageLeft.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.traffic_empty).getVisibility());

        // Per day: today's and yesterday's bars, and the totals above the chart.
        WeeklyUsageView weekly = activity.findViewById(R.id.weekly_usage);
        BarChart chart = (BarChart) weekly.binding.chart;
        assertEquals(7, chart.bars.size());
        assertEquals(activity.getString(R.string.today), chart.bars.get(6).label);
        assertEquals(3_000_000f, chart.bars.get(6).value, 0f);
        assertEquals(5_000_000f, chart.bars.get(5).value, 0f);
        assertEquals(0f, chart.bars.get(4).value, 0f);
        assertEquals(AppUtils.formatBytes(activity, 3_000_000), text(activity, R.id.usage_today));
        assertEquals(AppUtils.formatBytes(activity, 8_000_000), text(activity, R.id.usage_week));
    }

    @Test
    public void withoutTrafficTheScreenShowsItsEmptyState() throws Exception {
        TrafficActivity activity = open();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.traffic_empty).getVisibility());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.traffic_list)).getAdapter().getItemCount());
        assertEquals(AppUtils.formatBytes(activity, 0), text(activity, R.id.usage_week));
        // No paid traffic: the card shows the used-up state.
        assertEquals(activity.getString(R.string.your_traffic_exceeded), text(activity, R.id.title));
        assertFalse(activity.hasData);
    }

    @Test
    public void expiredPackagesAreRemovedFromTheMenuAfterConfirming() throws Exception {
        TrafficDao dao = component.databaseProvider.get().usageDao();
        off(() -> {
            dao.insertTraffic(traffic("old", 2, -DAY));
            dao.insertTraffic(traffic("new", 2, DAY));
            return null;
        });
        TrafficActivity activity = open();
        assertEquals(2, activity.adapter.getItemCount());
        assertTrue(activity.hasData);

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_delete_expired));
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> activity.adapter.getItemCount() == 1);

        assertEquals("new", ((TrafficEntity) activity.adapter.items.get(0)).trafficId);
        assertFalse(activity.hasData);
        assertEquals(1, (int) off(() -> dao.getAllTraffics().size()));
    }

    @Test
    public void anExhaustedDailyPackageShownInARowThatShowedAnExpiredOneLooksActive() throws Exception {
        TrafficEntity daily = traffic("daily", 0, DAY);
        daily.consumedBytes = daily.totalBytes;
        TrafficDao dao = component.databaseProvider.get().usageDao();
        off(() -> {
            dao.insertTraffic(traffic("old", 2, -DAY));
            dao.insertTraffic(daily);
            return null;
        });
        TrafficActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.traffic_list);
        TrafficAdapter.TrafficViewHolder expired = (TrafficAdapter.TrafficViewHolder) list.findViewHolderForAdapterPosition(1);
        TextView left = expired.binding.usageLeft;
        assertEquals(Paint.STRIKE_THRU_TEXT_FLAG, left.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);

        // The row is recycled for the daily package.
        activity.adapter.onBindViewHolder(expired, 0);

        assertEquals(0, left.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
        assertEquals(activity.adapter.textPrimaryColor, left.getCurrentTextColor());
    }

    static TrafficEntity traffic(String id, int type, long expiresIn) {
        TrafficEntity traffic = new TrafficEntity();
        traffic.trafficId = id;
        traffic.type = type;
        traffic.totalBytes = 100_000_000;
        traffic.consumedBytes = 10_000_000;
        traffic.expiryMillis = System.currentTimeMillis() + expiresIn;
        return traffic;
    }
}
