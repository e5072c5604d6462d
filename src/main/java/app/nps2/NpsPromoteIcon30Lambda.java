/*
 * Draws one icon in a composition. render resolves a drawable painter and a string label through
 * the composer, hands both to ComposeCalls.Icon and brackets the call with trace events when
 * tracing is on. invoke adapts Function2 calls to render.
 */
package app.nps2;

import app.ui.components.ComposeCalls;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.res.StringResources_androidKt;

import kotlin.jvm.functions.Function2;

import npsresources.DrawableRes;
import npsresources.StringRes;

import kotlin.Unit;

final class NpsPromoteIcon30Lambda implements Function2 {
    public static final NpsPromoteIcon30Lambda INSTANCE = new NpsPromoteIcon30Lambda();

    /**
     * i is the changed-flags mask: i = 2 while the composer is skipping returns at once, while i =
     * 3 always draws.
     */
    public final void render(Composer composer, int i) {
        // Skip recomposition when nothing changed
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        // Start and end are guarded by the same check, and the key matches the one
        // NpsPromoteDialogComposables passes to composableLambdaInstance.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1648800805, i, -1, "com.dalrera.android.services.core.ui.nps.ComposableSingletons$NpsPromoteDialogKt.lambda$-1648800805.<anonymous> (NpsPromoteDialog.kt:30)");
        }
        ComposeCalls.Icon(PainterResources_androidKt.painterResource(DrawableRes.icon, composer, 0), StringResources_androidKt.stringResource(StringRes.label, composer, 0), null, 0L, composer, 0, 12);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    @Override
    public Object invoke(Object composer, Object num) {
        // The second argument must be a Number, or the cast throws ClassCastException;
        // Unit.INSTANCE is the return value Function2 expects.
        render((Composer) composer, ((Number) num).intValue());
        return Unit.INSTANCE;
    }
}
