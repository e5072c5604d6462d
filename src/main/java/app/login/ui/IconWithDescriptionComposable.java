/*
 * Draws the login field's described icon, taking both its painter and its description string from
 * the theme's icon set, and emits trace events around the body while tracing is active.
 */
package app.login.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.res.StringResources_androidKt;

import kotlin.Unit;

import app.ui.components.ComposeCalls;
import theme.AppTheme;

import kotlin.jvm.functions.Function2;

final class IconWithDescriptionComposable implements Function2 {
    public static final IconWithDescriptionComposable INSTANCE = new IconWithDescriptionComposable();

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        // Same skip rule as the plain icon: low bits equal to 2 with a skipping composer mean the
        // earlier output is reused without running the body.
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(497474779, i, -1, "com.dalrera.android.services.authent.ui.login.view.ComposableSingletons$LoginInputFieldKt.lambda$497474779.<anonymous> (LoginInputField.kt:62)");
        }
        AppTheme appTheme = AppTheme.INSTANCE;
        // Unlike the plain icon, the description is resolved through stringResource on each
        // composition, and the change-flag argument is 0 rather than 48.
        ComposeCalls.Icon(PainterResources_androidKt.painterResource(appTheme.getIcons().getDescribedIcon(), composer, 0), StringResources_androidKt.stringResource(appTheme.getIcons().getIconDescription(), composer, 0), null, 0L, composer, 0, 12);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
