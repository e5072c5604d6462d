/*
 * Turns a date-time string into a label: maintenant for a moment already past, futur otherwise,
 * and (null) when there is no date.
 */
package app.offer.equipment;

import accounts.DateFormats;

import java.util.Date;

/**
 * Formattage d'une date relative a "maintenant".
 */
public abstract class RelativeDateLabels {

   public static final String describeDate(String date) {
      return formatRelativeDate(date);
   }

   private static final String formatRelativeDate(String dateEpoch) {
      String result = null;

      if (dateEpoch != null) {
         Date debutUtc;
         try {
            debutUtc = DateFormats.dateTimeFormat.parse(dateEpoch);
         } catch (Exception e) {
            // Parse failures propagate without being declared
            throw rethrowUnchecked(e);
         }
         Date now = new Date();

         if (debutUtc != null) {
            // Date.before is strict, so a time equal to now is labelled futur.
            if (debutUtc.before(now))
               result = "maintenant";
            else
               result = "futur";
         }
      }

      if (result==null)
         result="(null)";

      return result;
   }

   /**
    * Casting to the unchecked type parameter lets a checked parse exception be thrown without a
    * throws clause. The RuntimeException return type exists only so callers can write throw.
    */
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
      throw (T) thrown;
   }

}
