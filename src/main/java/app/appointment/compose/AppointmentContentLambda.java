/*
 * A composable lambda body that renders AppTheme.SelfcareTheme with the empty-state lambda from
 * AppointmentDetailsSingletons as its content. The singleton wraps this object as its content
 * lambda under the key -199509960, the same key this body passes to the trace call.
 */
package app.appointment.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import app.theme.AppTheme;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

final class AppointmentContentLambda implements Function2 {

    public static final AppointmentContentLambda instance = new AppointmentContentLambda();

    public final void render(Composer composer, int i) {
        // When the low two bits of the changed flags equal 2 and the composer allows skipping, the
        // whole body is skipped to the end of its group.
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-199509960, i, -1, "com.welvelia.android.autodiag.views.compose.appointment.details.ComposableSingletons$AppointmentDetailsFragmentKt.lambda$-199509960.<anonymous> (AppointmentDetailsFragment.kt:35)");
        }
        AppTheme.INSTANCE.SelfcareTheme(false, AppointmentDetailsSingletons.instance.getEmptyStateLambda(), composer, 48, 1);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        // Adapts the untyped Function2 call: the second argument must be a Number, and its int
        // value becomes the changed flags.
        render((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }
}
