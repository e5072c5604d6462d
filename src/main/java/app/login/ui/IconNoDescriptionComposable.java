/*
 * Draws the login field's plain icon with no content description, taking its painter from the
 * theme's icon set, and emits trace events around the body while tracing is active.
 */
package app.login.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.PainterResources_androidKt;

import kotlin.Unit;

import app.ui.components.ComposeCalls;
import theme.AppTheme;

import kotlin.jvm.functions.Function2;

final class IconNoDescriptionComposable implements Function2 {
    public static final IconNoDescriptionComposable INSTANCE = new IconNoDescriptionComposable();

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object obj, Object obj2) {
        // The generic Function2 entry unboxes the change flags and always returns Unit.
        invoke((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        // When the low two bits of the change flags equal 2 and the composer allows skipping,
        // nothing changed, so the group is skipped and the earlier output stays.
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(858370746, i, -1, "com.dalrera.android.services.authent.ui.login.view.ComposableSingletons$LoginInputFieldKt.lambda$858370746.<anonymous> (LoginInputField.kt:52)");
        }
        ComposeCalls.Icon(PainterResources_androidKt.painterResource(AppTheme.INSTANCE.getIcons().getPlainIcon(), composer, 0), null, null, 0L, composer, 48, 12);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
