package app.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import voice.ErrorCode;

/** A call's error code as the device's manufacturer and model rules read it (VoiceCallSession's status): none for a maker without rules. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ErrorCodeRulesTest {

    @Test
    public void theModelsRulesTellTheCallsStatus() {
        ShadowBuild.setManufacturer("HTC");
        ShadowBuild.setModel("HTC Wildfire S A510e");
        assertEquals(ErrorCode.CODE_ERROR, ErrorCodeRules.getErrorCodeRule("31"));
        assertEquals(ErrorCode.CODE_UNKNOWN, ErrorCodeRules.getErrorCodeRule("0"));
        assertNull(ErrorCodeRules.getErrorCodeRule("16"));
        ShadowBuild.setManufacturer("Google");
        assertNull(ErrorCodeRules.getErrorCodeRule("31"));
    }
}
