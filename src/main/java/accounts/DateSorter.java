/*
 * Sorts subscription lists and purchase-transaction lists in place, newest first, by parsing each
 * item's date string with the shared yyyy-MM-dd format. Both comparators follow the same steps and
 * share isoDateFormat.
 */
package accounts;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import app.billing3.PurchaseTransaction;
import app.billing3.Subscription;

public abstract class DateSorter {
   public static final SimpleDateFormat isoDateFormat;

   static {
      isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
   }

   public static void sortEntriesByDate(List<Subscription> list) {
      Collections.sort(list, new Comparator<Subscription>() {
         @Override
         public int compare(Subscription subscription, Subscription subscription2) {
            try {
               Date date1 = DateSorter.isoDateFormat.parse(subscription.getSubscriptionDate());
               Date date2 = DateSorter.isoDateFormat.parse(subscription2.getSubscriptionDate());
               // Putting date2 before date1 gives descending order. Only the day is compared, so
               // same-day items return 0 and, because Collections.sort is stable, keep their list
               // order.
               return date2.compareTo(date1);
            } catch (Exception ex) {
               // A null or unparseable date makes parse throw, and the pair is then ordered as if
               // the first item came after the second.
               return 1;
            }
         }
      });
   }

   public static void sortRecordsByDate(List<PurchaseTransaction> list) {
      Collections.sort(list, new Comparator<PurchaseTransaction>() {
         @Override
         public int compare(PurchaseTransaction purchaseTransactionGroup, PurchaseTransaction purchaseTransactionGroup2) {
            try {
               Date date1 = DateSorter.isoDateFormat.parse(purchaseTransactionGroup.getTransactionDate());
               Date date2 = DateSorter.isoDateFormat.parse(purchaseTransactionGroup2.getTransactionDate());
               return date2.compareTo(date1);
            } catch (Exception ex) {
               return 1;
            }
         }
      });
   }
}
