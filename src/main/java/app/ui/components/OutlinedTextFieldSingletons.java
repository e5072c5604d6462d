/*
 * Builds two composable-lambda wrappers at class initialisation, one per outlined text field body,
 * each under the key that body traces with. The getters always return those same two instances, so
 * callers share them instead of creating new wrappers.
 */
package app.ui.components;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;

public final class OutlinedTextFieldSingletons {
    public static final OutlinedTextFieldSingletons INSTANCE = new OutlinedTextFieldSingletons();
    private static Function2 textFieldLambda =
            ComposableLambdaKt.composableLambdaInstance(
                    927275047, false, OutlinedTextFieldLambda.INSTANCE);
    private static Function2 textFieldLambdaAlt =
            ComposableLambdaKt.composableLambdaInstance(
                    1250884588, false, OutlinedTextFieldLambdaAlt.INSTANCE);

    public final Function2 getTextFieldLambdaAlt() {
        return textFieldLambdaAlt;
    }

    public final Function2 getTextFieldLambda() {
        return textFieldLambda;
    }
}
