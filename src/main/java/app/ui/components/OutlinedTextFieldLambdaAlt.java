/*
 * Companion body to OutlinedTextFieldLambda with the same shape but its own trace key; invoke
 * casts the first argument to Composer and unboxes the second as an int flag word.
 */
package app.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

final class OutlinedTextFieldLambdaAlt implements Function2 {
    public static final OutlinedTextFieldLambdaAlt INSTANCE = new OutlinedTextFieldLambdaAlt();

    OutlinedTextFieldLambdaAlt() {}

    public final void renderLambda(Composer composer, int i) {
        // Skips when the two low flag bits equal 2 and the composer is skipping, e.g. i = 14 since
        // 14 & 3 = 2.
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        // Start and end are each guarded by isTraceInProgress, so they stay paired and cost
        // nothing when tracing is off.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(
                    1250884588,
                    i,
                    -1,
                    "com.welvelia.android.theme.compose.custom.ComposableSingletons$SelfcarOutlinedTextFieldInternalKt.lambda$1250884588.<anonymous> (SelfcarOutlinedTextFieldInternal.kt:17)");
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
