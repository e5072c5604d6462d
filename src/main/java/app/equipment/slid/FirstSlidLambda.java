/*
 * Composable body that renders SlidScreen, bracketed by trace events while tracing is on.
 * SlidComposables wraps it as its first lambda, and SecondSlidLambda renders that lambda inside a
 * theme.
 */
package app.equipment.slid;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

final class FirstSlidLambda implements Function2 {

    public static final FirstSlidLambda INSTANCE = new FirstSlidLambda();

    public final void render(Composer composer, int i) {
        // When the low two bits of i equal 2 (i = 6 gives 6 & 3 = 2) and the composer is skipping,
        // nothing is emitted.
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-497487299, i, -1, "com.welvelia.android.selfcare.views.offer.equipment.slid.ComposableSingletons$SlidFragmentKt.lambda$-497487299.<anonymous> (SlidFragment.kt:53)");
        }
        SlidScreenKt.SlidScreen(composer, 0);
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
