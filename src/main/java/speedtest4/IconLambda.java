/*
 * Renders one Compose Material3 icon whose painter and content description come from resource IDs
 * and whose tint comes from ThemeColors.getBlackForLight. invoke adapts the generic two-argument
 * function call to render. SpeedTestDialogSingletons wraps the INSTANCE singleton once as a
 * composable lambda.
 */
package speedtest4;

import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.res.StringResources_androidKt;

import kotlin.Unit;

import resources.DrawableIds;
import app.resources.ResourceIds;

import app.theme.ThemeColors;

final class IconLambda implements kotlin.jvm.functions.Function2 {

    public static final IconLambda INSTANCE = new IconLambda();

    IconLambda() {
    }

    @Override
    public Object invoke(Object composer, Object intValue) {
        // Unboxes the change flags through Number, so any boxed integer works. The return value is
        // the shared Unit.INSTANCE result object.
        render((Composer) composer, ((Number) intValue).intValue());
        return Unit.INSTANCE;
    }

    public final void render(Composer composer, int i11) {
        // Low bits equal to 2 mean no input changed. Only then, and only while the composer is
        // skipping, is the body skipped through skipToGroupEnd.
        if ((i11 & 3) != 2 || !composer.getSkipping()) {
            // Trace start and end are paired, and each is guarded by its own isTraceInProgress
            // check.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1188005106, i11, -1, "com.welvelia.android.selfcare.views.v3d.ComposableSingletons$SpeedTestEnrolmentDialogKt.lambda$1188005106.<anonymous> (SpeedTestEnrolmentDialog.kt:381)");
            }
            IconKt.Icon_ww6aTOc_3(PainterResources_androidKt.painterResource(DrawableIds.enrolmentDialogIcon, composer, 0), StringResources_androidKt.stringResource(ResourceIds.enrolmentDialogIconDescription, composer, 0), null, ThemeColors.getBlackForLight(composer, 0), composer, 0, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
    }
}
