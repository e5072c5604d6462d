/*
 * A composable lambda body that renders ChatFragment.AppointmentDetailsScreen with a null first
 * argument. AppointmentDetailsSingletons wraps it as the empty-state lambda, and
 * AppointmentContentLambda passes that lambda as the theme content.
 */
package app.appointment.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

final class AppointmentEmptyStateLambda implements Function2 {

    public static final AppointmentEmptyStateLambda instance = new AppointmentEmptyStateLambda();

    public final void render(Composer composer, int i) {
        // Skips to the group end when the low two bits of the changed flags are 2 and the composer
        // is skipping, so the screen call below is not made again.
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(642925528, i, -1, "com.welvelia.android.autodiag.views.compose.appointment.details.ComposableSingletons$AppointmentDetailsFragmentKt.lambda$642925528.<anonymous> (AppointmentDetailsFragment.kt:36)");
        }
        ChatFragment.AppointmentDetailsScreen(null, composer, 0, 1);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        // The second argument must be a Number whose int value is the changed flags, and the
        // result is always Unit.
        render((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }
}
