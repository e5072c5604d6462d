package app.design;

import androidx.compose.material3.DividerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.Modifier;

import design.theme.DesignTheme;

import core.NoResult;

public abstract class DesignDividerKt {
   /**
    * Compose-lowered divider. flags carries the caller's change bits for modifier, and bit 0 of
    * mask says modifier was left at its default.
    */
   public static final void designHorizontalDivider(Modifier modifier, Composer composer, int flags, int mask) {
      Composer composer2 = composer.startRestartGroup(25518742);
      // bit 0 of mask: the modifier parameter was left at its default
      int defaultModifier = mask & 1;
      int dirty;
      if (defaultModifier != 0) {
         // A defaulted modifier gets its change bits set directly, so composer.changed is never
         // asked about it.
         dirty = flags | 6;
      } else if ((flags & 6) == 0) {
         dirty = (composer2.changed(modifier) ? 4 : 2) | flags;
      } else {
         dirty = flags;
      }

      // Skips only when the modifier's bits say "unchanged" (value 2) and the composer currently
      // allows skipping.
      if ((dirty & 3) == 2 && composer2.getSkipping()) {
         composer2.skipToGroupEnd();
      } else {
         if (defaultModifier != 0) {
            modifier = Modifier.Companion;
         }

         Modifier modifierFinal = modifier;
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(25518742, dirty, -1, "com.welvelia.android.design.composable.divider.DesignHorizontalDivider (DesignHorizontalDivider.kt:10)");
         }

         // dirty & 14 forwards the modifier's change bits. The trailing 2 marks the thickness
         // argument as defaulted, so the 0.0F passed is not used.
         DividerKt.HorizontalDivider_9IZ8Weo(modifierFinal, 0.0F, DesignTheme.INSTANCE.getColors(composer2, 6).getDividerColor(), composer2, dirty & 14, 2);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }

         modifier = modifierFinal;
      }

      ScopeUpdateScope scope = composer2.endRestartGroup();
      if (scope != null) {
         Modifier modifierFinal = modifier;
         // On invalidation the scope re-runs this function with the same modifier, flags and mask.
         scope.updateScope((composer3, force) -> designHorizontalDividerWrapper(modifierFinal, flags, mask, (Composer) composer3, (Integer) force));
      }
   }

   private static final NoResult designHorizontalDividerWrapper(Modifier $modifier, int $changed, int $default, Composer composer, int $force) {
      // Setting bit 0 of the changed flags forces the restarted call to execute rather than skip.
      designHorizontalDivider($modifier, composer, RecomposeScopeImplKt.updateChangedFlags($changed | 1), $default);
      return NoResult.VALUE;
   }
}
