/*
 * Composable lambda body that emits no UI; apart from optional trace markers, it does nothing.
 */
package app.ui.conso;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

final class ConsoDataMixteLambda implements Function2 {
    public static final ConsoDataMixteLambda INSTANCE = new ConsoDataMixteLambda();

    public final void invoke(Composer $composer, int $changed) {
        // When the low two bits of $changed equal 2 and the composer is skipping, the whole group
        // is skipped.
        if (($changed & 3) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1333451565, $changed, -1, "com.welvelia.android.selfcare.views.conso.data.ComposableSingletons$ConsoDataMixteScreenKt.lambda$1333451565.<anonymous> (ConsoDataMixteScreen.kt:90)");
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        // Generic Function2 entry point: it unboxes the arguments, runs the typed invoke and
        // returns Unit.
        invoke((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }
}
