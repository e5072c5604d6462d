package com.welvelia.android.selfcare.enabler.indexing;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;
import androidx.core.app.JobIntentService;
import appindex.ShortcutIndexer;
import appindex.ShortcutItem;
import com.welvelia.android.redmoncompte.FreshStores;
import com.welvelia.android.redmoncompte.SettledUi;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import routing.StartedMainKt;

/**
 * The app index job from the started program: the main screen queues it with the device's job
 * scheduler, and its work, run as the scheduler runs it, hands the app's main screens (their links)
 * to the device's app index.
 */
@RunWith(RobolectricTestRunner.class)
public class AppIndexingJobTest {

    @Rule public final SettledUi ui = new SettledUi();
    @Rule public final FreshStores stores = new FreshStores();

    /** JobIntentService keeps, process-wide, the job scheduler of the first application that queued a job (here an earlier test's). */
    @Before
    public void forgetAnEarlierApplicationsScheduler() throws Exception {
        Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((Map<?, ?>) enqueuers.get(null)).clear();
    }

    @Test
    public void theMainScreenQueuesTheJobThatIndexesTheAppsScreens() {
        Application app = RuntimeEnvironment.getApplication();
        StartedMainKt.startMain();
        JobInfo job = app.getSystemService(JobScheduler.class).getPendingJob(99);
        assertEquals(AppIndexingService.class.getName(), job.getService().getClassName());

        AppIndexingService service = Robolectric.buildService(AppIndexingService.class).create().get();
        service.onHandleWork(new Intent());
        Set<String> links = ShortcutIndexer.getInstance(app).items().stream().map(ShortcutItem::getUrl).collect(Collectors.toSet());
        assertEquals(Set.of("brandapp://alert/dashboard", "brandapp://alert/conso", "brandapp://alert/factures", "brandapp://alert/offre"), links);
    }
}
