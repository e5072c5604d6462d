/*
 * Builds, once at class load, one Compose lambda wrapper per dialog icon lambda and keeps each in
 * a static field. Each getter returns that same wrapper on every call, and INSTANCE carries no
 * state of its own.
 */
package app.nps2;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;

public final class NpsDialogComposables {
    public static final NpsDialogComposables INSTANCE = new NpsDialogComposables();

    /**
     * Each wrapper pairs a fixed key with tracking off (the false argument), and the wrapped
     * lambda passes that same key to traceEventStart.
     */
    private static Function2 npsDialogIcon55 = ComposableLambdaKt.composableLambdaInstance(453414287, false, NpsDialogIcon55Lambda.INSTANCE);

    private static Function2 npsDialogIcon95 = ComposableLambdaKt.composableLambdaInstance(1720847505, false, NpsDialogIcon95Lambda.INSTANCE);

    private static Function2 npsDialogIcon209 = ComposableLambdaKt.composableLambdaInstance(2036805731, false, NpsDialogIcon209Lambda.INSTANCE);

    public final Function2 getNpsDialogIcon95() {
        return npsDialogIcon95;
    }

    public final Function2 getNpsDialogIcon209() {
        return npsDialogIcon209;
    }

    public final Function2 getNpsDialogIcon55() {
        return npsDialogIcon55;
    }
}
