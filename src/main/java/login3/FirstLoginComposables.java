/*
 * Singleton holding one composable lambda, created once in the static initializer around
 * FirstLoginIconComposable with key -1572648331 and tracked false. getComposableIcon returns that
 * same instance on every call.
 */
package login3;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;

public final class FirstLoginComposables {
   public static final FirstLoginComposables INSTANCE = new FirstLoginComposables();
   private static Function2 composableIcon;

   static {
      composableIcon = ComposableLambdaKt.composableLambdaInstance(-1572648331, false, FirstLoginIconComposable.INSTANCE);
   }

   public final Function2 getComposableIcon() {
      return composableIcon;
   }
}
