package app.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.v3d.android.library.core.configuration.RoamingMode;
import com.v3d.equalcore.inpc.server.EQualOneService;
import com.v3d.equalcore.internal.kpi.base.EQComlinkKpi;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.error.ErrorInfo;
import measurement.ProbeListener;
import messaging.MessageEvent;
import portal.PortalStubServer;

/**
 * A comlink message through the binder EQualOneService hands under MESSAGE_MANAGER. With the
 * licence refused, the kernel's comlink manager is off: the app's listener hears 8000 and the
 * portal is not asked. Behind the licence check (the registry handed the comlink section a licensed
 * configuration gives, as the kernel's configuration manager hands a new configuration, and the
 * licence's DQA id), the portal's new message reaches the listener, is kept in messages.db and
 * broadcast; the next fetch names it received and hears nothing new; the app's word that it was
 * read, through the same binder, keeps it as read. Runs in a JVM of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ComlinkMessageJobTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final PortalStubServer portal = new PortalStubServer(0);
    private final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
    private KernelService kernel;

    public ComlinkMessageJobTest() throws Exception {
    }

    @Before
    public void initKernel() throws Exception {
        portal.start();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.WAKE_LOCK);
        KernelApi.init(app);
        kernel = KernelApi.getKernel();
        new LicensePreferences(kernel).setServer(new URL(portal.baseUrl()));
        KernelApi.initKernel(new ProbeListener() {
            public void onConnected() {}
            public void onDisconnected() {}
            public void onProgress(int percent) {}
            public void onError() {}
            public void onStopped2() {}
        });
        await(() -> kernel.getStatus() == 20);
    }

    @After
    public void releaseKernel() {
        portal.stop();
        KernelApi.release();
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    @Test
    public void aMessageFromThePortalReachesTheAppsListenerThroughTheMessageBinder() throws Exception {
        // The licence refused: the kernel's comlink manager is off.
        assertEquals(8000, ((ErrorInfo) listen()).getErrorCode());
        assertEquals(0, portal.receivedOf("message").size());

        // Behind the licence check: its DQA id, and the comlink section a licensed configuration gives.
        ThemeDefaults.getInstance().setIdentity("dqa-7", "device-7");
        RequestConfig config = kernel.engine.getState();
        config.getHandlers().put("comlink_manager", new ComlinkSettings(true, true, 3600, true, RoamingMode.OFF));
        kernel.getKernelProvider().update(null, new SourceSlotPair(0, config));
        portal.addMessage("dqa-7", "5000000042", "New antenna"); // an id past an int, as the store's column keeps it

        EQComlinkKpi message = (EQComlinkKpi) ((List<?>) listen()).get(0);
        assertEquals("New antenna", message.getComlinkKpiPart().getContent());
        assertEquals(List.of("5000000042"), DatabaseRegistry.getInstance().getCacheDatabase().getMessageStore().getAllMessageIds());
        assertEquals(1, new ArrayList<>(shadowOf(app).getBroadcastIntents()).stream()
                .filter(intent -> "com.v3d.equalone.ACTION_NEW_MESSAGES".equals(intent.getAction())).count());

        assertEquals("flush", listen());
        assertEquals("5000000042,", portal.receivedOf("message").get(1).fields.get("received"));

        // The app shows it and says so: the message is kept as read.
        messages().sendMessage(new MessageEvent(5_000_000_042L));
        assertEquals(MessageStatus.MESSAGE_READ_STATUS.getValue(),
                DatabaseRegistry.getInstance().getCacheDatabase().getMessageStore().getMessage(5_000_000_042L).getComlinkKpiPart().getReadStatus());
    }

    private static MessageManagerApi messages() {
        Intent bind = new Intent("MESSAGE_MANAGER");
        return MessageManagerApi.MessageManagerStub.asInterface(Robolectric.buildService(EQualOneService.class, bind).create().get().onBind(bind));
    }

    /** Registers the app's listener through the message binder; the first thing it heard. */
    private Object listen() throws Exception {
        List<Object> heard = new CopyOnWriteArrayList<>();
        messages().registerCallback(new MessageListener.Stub() {
            public IBinder asBinder() { return this; }
            public void onFlush() { heard.add("flush"); }
            public void onMessage(ErrorInfo errorInfo) { heard.add(errorInfo); }
            public void onMessages(List list) { heard.add(list); }
        });
        await(() -> !heard.isEmpty());
        return heard.get(0);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }
}
