package accounts;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class DateUtils2 {
   public static final SimpleDateFormat isoDateFormat;
   public static final SimpleDateFormat dayMonthFormat;

   static {
      SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd");
      isoDateFormat = isoFormat;
      dayMonthFormat = new SimpleDateFormat("dd/MM");
   }

   /**
    * Sorts the list in place, newest timestamp first. If either getter throws, the pair compares
    * as 1.
    */
   public static void sortByDateDesc(List<? extends Bill> paramList) {
      Collections.sort(paramList, new Comparator<Bill>() {
         public int compare(Bill first, Bill second) {
            long firstTime;
            long secondTime;
            try {
               firstTime = first.getTimestamp();
               secondTime = second.getTimestamp();
            } catch (Exception e) {
               return 1;
            }

            // The result is positive when second is later, so later bills come first.
            return (int)(secondTime - firstTime);
         }
      });
   }
}
