/*
 * Singleton Compose body callable as a two-argument function: invoke casts the first argument to
 * Composer, unboxes the second as the change-flag int and passes both to renderLambda.
 */
package app.speedtest;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

final class SpeedTestOKLambda implements Function2 {
    public static final SpeedTestOKLambda INSTANCE = new SpeedTestOKLambda();

    SpeedTestOKLambda() {}

    public final void renderLambda(Composer composer, int i) {
        // The group is skipped only when the low two bits of i equal 2 and the composer allows
        // skipping; for example i = 6 gives 6 & 3 = 2 and skips, while i = 1 gives 1 and runs.
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(
                    -59940578,
                    i,
                    -1,
                    "com.welvelia.android.selfcare.views.v3d.screen.composable.ComposableSingletons$SpeedTestOKScreenKt.lambda$-59940578.<anonymous> (SpeedTestOKScreen.kt:88)");
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        renderLambda((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }
}
