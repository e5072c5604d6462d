/*
 * Draws the first-login icon for Compose. invoke adapts the generic Function2 call by casting its
 * arguments to a Composer and an int change mask. drawIcon then either emits one Icon painted from
 * DrawableIds.FIRST_LOGIN_ICON_RES_ID or skips to the end of its group. The singleton is wrapped
 * as a lambda by FirstLoginComposables.
 */
package login3;

import app.ui.components.ComposeCalls;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.PainterResources_androidKt;

import kotlin.Unit;

import app.resources.DrawableIds;

import kotlin.jvm.functions.Function2;

final class FirstLoginIconComposable implements Function2 {
   public static final FirstLoginIconComposable INSTANCE = new FirstLoginIconComposable();

   public final void drawIcon(Composer $composer, int $changed) {
      // Skip drawing when the composer reports nothing changed
      if ((($changed & 3) != 2 || !$composer.getSkipping())) {
         // Trace events are emitted only while tracing is active, using the same key the lambda
         // was created with.
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1572648331, $changed, -1, "com.welvelia.android.selfcare.views.account.finalization.ComposableSingletons$FirstLoginScreenKt.lambda$-1572648331.<anonymous> (FirstLoginScreen.kt:97)");
         }

         ComposeCalls.Icon(
            PainterResources_androidKt.painterResource(DrawableIds.FIRST_LOGIN_ICON_RES_ID, $composer, 0),
            null,
            null,
            0L,
            $composer,
            48,
            12
         );
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      } else {
         $composer.skipToGroupEnd();
      }

   }

   @Override
   public Object invoke(Object composer, Object changed) {
      // A non-Number changed argument throws ClassCastException; on success the call always
      // returns Unit.INSTANCE.
      this.drawIcon((Composer)composer, ((Number)changed).intValue());
      return Unit.INSTANCE;
   }
}
