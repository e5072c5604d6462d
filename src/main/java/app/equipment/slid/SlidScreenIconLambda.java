/*
 * Composable body that draws an icon. It loads the painter for DrawableIds.slidIcon and the string
 * for ResourceIds.slidIconDescription through the composer, then passes both to ComposeCalls.Icon.
 * SlidScreenComposables wraps it as its icon lambda, and its skip check and trace bracketing match
 * the other lambdas.
 */
package app.equipment.slid;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.res.StringResources_androidKt;

import app.bellalin.DrawableIds;
import app.ui.components.ComposeCalls;

import app.resources.ResourceIds;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

final class SlidScreenIconLambda implements Function2 {

    public static final SlidScreenIconLambda INSTANCE = new SlidScreenIconLambda();

    public final void render(Composer composer, int i) {
        // The body is skipped when i's low two bits equal 2 and the composer reports it is
        // skipping.
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-2106909297, i, -1, "com.welvelia.android.selfcare.views.offer.equipment.slid.ComposableSingletons$SlidScreenKt.lambda$-2106909297.<anonymous> (SlidScreen.kt:77)");
        }
        ComposeCalls.Icon(PainterResources_androidKt.painterResource(DrawableIds.slidIcon, composer, 0), StringResources_androidKt.stringResource(ResourceIds.slidIconDescription, composer, 0), null, 0L, composer, 0, 12);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        render((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }
}
