/*
 * Sorts consumption items in place, newest start timestamp first, and exposes two shared
 * default-locale date formats.
 */
package accounts;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import billing.consumption.ConsumptionItem;

public abstract class ConsumptionDateSorter {
   public static final SimpleDateFormat isoDateFormat;
   public static final SimpleDateFormat dayMonthFormat;

   static {
      isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
      dayMonthFormat = new SimpleDateFormat("dd/MM");
   }

   public static void sortByDateDesc(List<? extends ConsumptionItem> items) {
      Collections.sort(items, new Comparator<ConsumptionItem>() {
         public int compare(ConsumptionItem first, ConsumptionItem second) {
            long firstTime;
            long secondTime;
            try {
               firstTime = first.getStartTimestamp();
               secondTime = second.getStartTimestamp();
            } catch (Exception e) {
               return 1;
            }

            // The arguments are swapped to get descending order: timestamps 100 and 200 give
            // Long.compare(200, 100) = 1, so the 200 item comes first. If either getter throws,
            // the comparator returns 1 instead.
            return Long.compare(secondTime, firstTime);
         }
      });
   }
}
