/*
 * Composable body that applies SelfcareTheme and places the fragment lambda from PtoComposables
 * inside it, so that PtoScreen renders under the app theme.
 */
package app.equipment.pto;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import app.theme2.ApplicationsThemeKt;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

final class PtoScreenLambda implements Function2 {
    public static final PtoScreenLambda INSTANCE = new PtoScreenLambda();

    public final void invoke(Composer $composer, int $changed) {
        // Same skip rule as the other bodies: when the low bits equal 2 and the composer is
        // skipping, the group is reused rather than re-running the theme call.
        if (($changed & 3) != 2 || !$composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(659703130, $changed, -1, "com.welvelia.android.selfcare.views.offer.equipment.pto.ComposableSingletons$PtoFragmentKt.lambda$659703130.<anonymous> (PtoFragment.kt:52)");
            }
            // The content lambda is read from PtoComposables each time this body runs, and class
            // loading has finished that class's static initializer before any read.
            ApplicationsThemeKt.SelfcareTheme(false, PtoComposables.INSTANCE.getFragmentLambda(), $composer, 48, 1);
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
