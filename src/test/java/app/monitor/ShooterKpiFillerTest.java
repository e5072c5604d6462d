/*
 * Parses one comma-separated engine record and builds the shooter part from it together with a
 * transfer result and a code label, then turns the part into its protocol buffer message. The
 * checks show which values come from the record rather than from the builder's own arguments.
 */
package app.monitor;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.v3d.equalcore.internal.kpi.part.ShooterKpiPart;
import com.v3d.equalcore.internal.kpi.proto.adapter.kpiparts.ShooterPartPojoAdapter;

import fr.v3d.model.proto.Shooter;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.privacy.AnonymousFilter;
import measurement.TestType;
import transfer2.TransferResult;

/** An mSCORE engine's IFS record, parsed and filled into the shooter part the test's result builds (ShooterKpiBuilder2), as the scoring post-processor then writes it into the KPI's Shooter message. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShooterKpiFillerTest {

    @Test
    public void theEnginesRecordFillsTheShooterPart() throws Exception {
        // The record's session id, u1_17, differs from the u1_1 given to the builder, and its
        // volume, 2048000, differs from the transfer's 4096000 bytes, so the asserts below prove
        // the part takes both from the record.
        ParsedRecord record = new KpiStepFactory().parse("IFS,4242,2026-12-17T14:00:00Z,u1_17,shooterDL,2048000,"
                + "localhost:40000,localhost:8080,cubic,4000,4096,10,10,0,0,0,AS1,FR,Paris,agent,"
                + "http://localhost:8080/operation?test=shooterDL&mos=93.2,0,5,end");
        ProbeConfig config = new ProbeConfig("http://localhost:8080", new URL("http://localhost:8080"), new ArrayList(), 5,
                TestType.SHOOTER, new HashMap<>());
        ShooterKpiBuilder2 builder = new ShooterKpiBuilder2(config, "u1_1", "shooterDL",
                new AnonymousFilter(false, Collections.emptyList()), false);

        // The transfer result and the code label both carry 1, so the end id check alone does not
        // tell which of them sets it.
        ShooterKpiPart part = builder.buildPart(0, 4000,
                new TransferResult(new ArrayList<>(), null, 1, "localhost", 4096000, 4000, null), new CodeLabel(1, "OK"), record);

        assertEquals("u1_17", part.getSid());
        assertEquals(Long.valueOf(2048000), part.getVolume());
        assertEquals(1, part.getEndId());
        // The message is checked for text fields the part exposes only through the adapter: the
        // record's process identifier, its timestamp and its congestion-control name.
        Shooter shooter = new ShooterPartPojoAdapter().generateProtocolBufferFromKpi(part);
        assertEquals("2026-12-17T14:00:00Z", shooter.date_iso8601_with_timezone.value);
        assertEquals("cubic", shooter.tcp_congestion_control_machine.value);
        assertEquals("4242", shooter.process_identifier.value);
    }
}
