/*
 * Builds, once at class load, one Compose lambda wrapper for each of the two promote icon lambdas.
 * Each getter returns its same static wrapper on every call.
 */
package app.nps2;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;

public final class NpsPromoteDialogComposables {
    public static final NpsPromoteDialogComposables INSTANCE = new NpsPromoteDialogComposables();

    /**
     * Each wrapper pairs a fixed key with tracking off (false), and the wrapped lambda passes that
     * same key to traceEventStart.
     */
    private static Function2 npsPromoteIcon30 = ComposableLambdaKt.composableLambdaInstance(-1648800805, false, NpsPromoteIcon30Lambda.INSTANCE);

    private static Function2 npsPromoteIcon71 = ComposableLambdaKt.composableLambdaInstance(2115408025, false, NpsPromoteIcon71Lambda.INSTANCE);

    public final Function2 getNpsPromoteIcon30() {
        return npsPromoteIcon30;
    }

    public final Function2 getNpsPromoteIcon71() {
        return npsPromoteIcon71;
    }
}
