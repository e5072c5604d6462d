/*
 * Wraps the two sticker icon bodies once, at class initialisation, keyed 874692996 and 1865530463
 * to match their own trace keys. Both bodies draw the same icon, so the two getters differ only in
 * the key and the wrapper instance they return.
 */
package app.ui.components;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;

public final class PermissionStickerSingletons {
    public static final PermissionStickerSingletons INSTANCE = new PermissionStickerSingletons();
    private static Function2 stickerIconLambda =
            ComposableLambdaKt.composableLambdaInstance(
                    874692996, false, StickerIconLambda.INSTANCE);
    private static Function2 stickerIconLambdaAlt =
            ComposableLambdaKt.composableLambdaInstance(
                    1865530463, false, StickerIconLambdaAlt.INSTANCE);

    public final Function2 getStickerIconLambdaAlt() {
        return stickerIconLambdaAlt;
    }

    public final Function2 getStickerIconLambda() {
        return stickerIconLambda;
    }
}
