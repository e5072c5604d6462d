/*
 * Creates both red text field wrappers once at class initialisation, each keyed with the number
 * its body traces under. Each getter returns its stored instance unchanged, so every caller gets
 * the same object.
 */
package app.ui.components;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;

public final class RedTextFieldSingletons {
    public static final RedTextFieldSingletons INSTANCE = new RedTextFieldSingletons();
    private static Function2 redTextFieldLambda =
            ComposableLambdaKt.composableLambdaInstance(
                    1155040240, false, RedTextFieldLambda.INSTANCE);
    private static Function2 redTextFieldLambdaAlt =
            ComposableLambdaKt.composableLambdaInstance(
                    10441013, false, RedTextFieldLambdaAlt.INSTANCE);

    public final Function2 getRedTextFieldLambdaAlt() {
        return redTextFieldLambdaAlt;
    }

    public final Function2 getRedTextFieldLambda() {
        return redTextFieldLambda;
    }
}
