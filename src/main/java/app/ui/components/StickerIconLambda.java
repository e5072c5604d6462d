/*
 * Singleton Compose body that draws an info icon tinted with the theme's on-background colour;
 * invoke unboxes the composer and change flags and calls renderLambda, which may skip the whole
 * group.
 */
package app.ui.components;

import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.res.StringResources_androidKt;

import ids.DrawableIds;
import ids.StyleIds;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

final class StickerIconLambda implements Function2 {
    public static final StickerIconLambda INSTANCE = new StickerIconLambda();

    StickerIconLambda() {}

    public final void renderLambda(Composer composer, int i) {
        // Skipped when i & 3 is 2 and the composer is skipping, e.g. i = 6; otherwise the icon is
        // emitted.
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(
                    874692996,
                    i,
                    -1,
                    "com.welvelia.android.theme.compose.custom.ComposableSingletons$PermissionStickerKt.lambda$874692996.<anonymous> (PermissionSticker.kt:41)");
        }
        // Painter and content description both come from resources named info; the tint is the
        // onBackground colour of MaterialTheme's colour scheme in the current composition, and
        // mask 4 sets only bit 2, so the third argument, the null modifier, takes its default.
        ComposeCalls.Icon(
                PainterResources_androidKt.painterResource(DrawableIds.info, composer, 0),
                StringResources_androidKt.stringResource(StyleIds.info, composer, 0),
                null,
                ComposeCalls.getOnBackground(MaterialTheme.INSTANCE
                        .getColorScheme(composer, MaterialTheme.$stable)),
                composer,
                0,
                4);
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
