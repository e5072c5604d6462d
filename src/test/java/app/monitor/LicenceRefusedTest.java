package app.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.exception.CodedException;
import app.exception.CodedWrappedException;
import portal.PortalStubServer;

/** The terms accepted, the kernel asks the portal (the stand-in) for a licence: refused, none is kept and the agent stays inactive. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LicenceRefusedTest {

    @Test
    public void aRefusedLicenceIsReportedAndLeavesTheAgentInactive() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PortalStubServer portal = new PortalStubServer(0);
        portal.start();
        try {
            DefaultConfig config = new DefaultConfig(app);
            LicenceSettings settings = new LicenceSettings(app, config);
            List<Object> heard = new ArrayList<>();
            LicenseManager licence = new LicenseManager(app, settings, new LicensePreferences(app),
                    () -> heard.add("restart"), Looper.getMainLooper(), new ProbeTaskA(new URL(portal.baseUrl()), config, settings));

            licence.generateLicense(null, new ResultCallback3() {
                public void onDone() { heard.add("done"); }
                public void onDetail(CodedWrappedException detail) { heard.add(detail); }
                public void onError(CodedException error) { heard.add(error.getCode()); }
            }, config.getFolder(), "OP", 3, false);
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(List.of(403), heard);
            assertFalse(licence.hasLicense());
            assertFalse(LicenseManager2.getInstance(app).isActive(true));
        } finally {
            portal.stop();
        }
    }
}
