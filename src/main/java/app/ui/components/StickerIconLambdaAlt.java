/*
 * Second info-icon body that draws exactly what StickerIconLambda draws but is traced under a
 * different key; invoke unboxes the composer and change flags and calls renderLambda, which may
 * skip the group.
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

final class StickerIconLambdaAlt implements Function2 {
    public static final StickerIconLambdaAlt INSTANCE = new StickerIconLambdaAlt();

    StickerIconLambdaAlt() {}

    public final void renderLambda(Composer composer, int i) {
        // With i = 10, 10 & 3 = 2, so a skipping composer jumps to the group end; other low bits
        // emit the icon.
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(
                    1865530463,
                    i,
                    -1,
                    "com.welvelia.android.theme.compose.custom.ComposableSingletons$PermissionStickerKt.lambda$1865530463.<anonymous> (PermissionSticker.kt:64)");
        }
        // Drawable and content description both use resources named info and the tint is the
        // theme's onBackground colour; mask 4 sets bit 2 alone, so only the third argument, the
        // null modifier, falls back to its default.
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
