/*
 * Composable body that draws the ptoIcon drawable with a localized content description; both
 * resources are resolved again through the current composer each time the body runs.
 */
package app.equipment.pto;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.res.StringResources_androidKt;

import app.bellalin.DrawableIds;
import app.ui.components.ComposeCalls;
import app.resources.ResourceIds;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

final class PtoIconLambda implements Function2 {
    public static final PtoIconLambda INSTANCE = new PtoIconLambda();

    public final void invoke(Composer $composer, int $changed) {
        // Re-runs the body unless the low bits of $changed equal 2 while the composer is skipping;
        // in that case the previous output is kept.
        if (($changed & 3) != 2 || !$composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1282417486, $changed, -1, "com.welvelia.android.selfcare.views.offer.equipment.pto.ComposableSingletons$PtoScreenKt.lambda$1282417486.<anonymous> (PtoScreen.kt:76)");
            }
            // painterResource and stringResource are composable calls, so they take $composer and
            // must run during composition; they cannot be resolved once and cached outside it.
            ComposeCalls.Icon(PainterResources_androidKt.painterResource(DrawableIds.ptoIcon, $composer, 0), StringResources_androidKt.stringResource(ResourceIds.iconDescription, $composer, 0), null, 0L, $composer, 0, 12);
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
