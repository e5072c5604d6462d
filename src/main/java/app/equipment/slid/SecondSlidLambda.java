/*
 * Composable body that passes SlidComposables' first lambda as the content of SelfcareTheme,
 * bracketed by trace events while tracing runs. SlidComposables registers it as its second lambda.
 */
package app.equipment.slid;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import app.theme2.ApplicationsThemeKt;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

final class SecondSlidLambda implements Function2 {

    public static final SecondSlidLambda INSTANCE = new SecondSlidLambda();

    public final void render(Composer composer, int i) {
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1236758173, i, -1, "com.welvelia.android.selfcare.views.offer.equipment.slid.ComposableSingletons$SlidFragmentKt.lambda$1236758173.<anonymous> (SlidFragment.kt:52)");
        }
        ApplicationsThemeKt.SelfcareTheme(false, SlidComposables.INSTANCE.getFirstLambda(), composer, 48, 1);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    /**
     * Adapts the untyped Function2 call: the first argument must be a Composer and the second a
     * Number, whose int value becomes the flags. Unit is returned.
     */
    @Override
    public Object invoke(Object obj, Object obj2) {
        render((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }
}
