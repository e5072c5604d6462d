package app.monitor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;

import voice.AccessType;

/** A voice call's recorded events: only a circuit call right after a VoWiFi one is a fallback from Wi-Fi calling. */
public class KpiEventCheckerTest {

    private static ArrayList<CallEventRecord> events(AccessType... types) {
        ArrayList<CallEventRecord> list = new ArrayList<>();
        for (AccessType type : types) {
            list.add(new CallEventRecord(list.size(), null, null, type, null));
        }
        return list;
    }

    @Test
    public void aCircuitCallRightAfterVowifiIsAFallback() {
        KpiEventChecker checker = new KpiEventChecker();
        assertTrue(checker.hasVowifiToCircuitCall(events(AccessType.VOLTE, AccessType.VOWIFI, AccessType.CIRCUIT_CALL)));
        assertFalse(checker.hasVowifiToCircuitCall(events(AccessType.VOWIFI, AccessType.VOLTE, AccessType.CIRCUIT_CALL)));
    }
}
