/*
 * Holds two composable lambda instances created once at class load, each keyed with the same value
 * its body passes to traceEventStart. The second one's body renders the first one inside a theme.
 */
package app.equipment.slid;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;

public final class SlidComposables {

    public static final SlidComposables INSTANCE = new SlidComposables();

    private static Function2 firstLambda = ComposableLambdaKt.composableLambdaInstance(-497487299, false, FirstSlidLambda.INSTANCE);

    private static Function2 secondLambda = ComposableLambdaKt.composableLambdaInstance(1236758173, false, SecondSlidLambda.INSTANCE);

    public final Function2 getFirstLambda() {
        return firstLambda;
    }

    public final Function2 getSecondLambda() {
        return secondLambda;
    }
}
