/*
 * Holds one composable lambda that draws the PTO icon; it is created once when the class loads and
 * read through getIconLambda.
 */
package app.equipment.pto;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;

public final class PtoIconComposables {
    public static final PtoIconComposables INSTANCE = new PtoIconComposables();
    private static Function2 iconLambda;

    public final Function2 getIconLambda() {
        return iconLambda;
    }

    static {
        iconLambda = ComposableLambdaKt.composableLambdaInstance(1282417486, false, PtoIconLambda.INSTANCE);
    }
}
