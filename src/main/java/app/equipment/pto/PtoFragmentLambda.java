/*
 * Composable body that renders PtoScreen. The typed invoke holds the logic, and the Object
 * overload unboxes the arguments for generic Function2 callers.
 */
package app.equipment.pto;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

final class PtoFragmentLambda implements Function2 {
    public static final PtoFragmentLambda INSTANCE = new PtoFragmentLambda();

    public final void invoke(Composer $composer, int $changed) {
        // When the low two bits of $changed equal 2 and the composer is skipping, nothing has
        // changed, so the body is skipped and skipToGroupEnd keeps the earlier output.
        if (($changed & 3) != 2 || !$composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-173513286, $changed, -1, "com.welvelia.android.selfcare.views.offer.equipment.pto.ComposableSingletons$PtoFragmentKt.lambda$-173513286.<anonymous> (PtoFragment.kt:53)");
            }
            // A changed mask of 0 gives PtoScreen no change information from this caller.
            PtoScreenKt.PtoScreen($composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
                return;
            }
            return;
        }
        $composer.skipToGroupEnd();
    }

    @Override
    public Object invoke(Object composer, Object num) {
        invoke((Composer) composer, ((Number) num).intValue());
        return Unit.INSTANCE;
    }
}
