/*
 * Classifies offer-type strings by exact, case-sensitive lookup in fixed string lists, and
 * provides helpers that test and format phone numbers and logins. Each list predicate returns
 * false for null and otherwise scans its list linearly. classifyLine combines several of these
 * predicates into a Line.LineRange. The lists overlap, so one offer type can satisfy several
 * predicates: MOBILE_RESILIE_RED is in the resiliated, red-resiliated, mobile-line and
 * mobile-offer lists. The name helpers treat both null and the literal text "null" as empty.
 */
package accounts;

import android.content.Context;

import app.resources.ResourceIds;

import app.telecom.Line;

import app.telecom.User;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class ProductTypes {
   protected static final Logger logger;
   /**
    * Filled in the static block rather than inline. Besides active mobile and data types, it lists
    * home security and every resiliated type, the internet ones included.
    */
   private static final String[] mobileOfferTypes;
   private static final String[] enterpriseTypes = {"MOBILE_ENTREPRISE", "DATA_ENTREPRISE"};
   /**
    * resiliatedTypes is exactly the union of redResiliatedTypes and nonRedResiliatedTypes. A type
    * added to either of the two smaller lists must also be added here to keep isResiliatedLine in
    * step.
    */
   private static final String[] resiliatedTypes = {"MOBILE_RESILIE", "INTERNET_RESILIE", "MOBILE_RESILIE_RED", "INTERNET_RESILIE_RED", "MOBILE_RESILIE_PRO", "INTERNET_RESILIE_PRO", "HOME_SECURITE_RESILIE"};
   private static final String[] redResiliatedTypes = {"MOBILE_RESILIE_RED", "INTERNET_RESILIE_RED"};
   private static final String[] nonRedResiliatedTypes = {"MOBILE_RESILIE", "INTERNET_RESILIE", "MOBILE_RESILIE_PRO", "INTERNET_RESILIE_PRO", "HOME_SECURITE_RESILIE"};
   private static final String[] redMobileTypes = {"MOBILE_ABONNE_RED", "MOBILE_FORFAIT_BLOQUE_RED"};
   private static final String[] mobileActiveTypes = {"MOBILE_ABONNE", "MOBILE_FORFAIT_BLOQUE", "MOBILE_PREPAYE", "DATA_ABONNE", "DATA_FORFAIT_BLOQUE", "DATA_PREPAYE", "MOBILE_ABONNE_PRO"};
   private static final String[] redInternetTypes = {"INTERNET_ADSL_RED", "INTERNET_THD_RED"};
   /**
    * Includes the pro and secondary internet types and VOIX_FIXE, but no _RED or resiliated type.
    * internetLineTypes below is a different set: it adds those and leaves out INTERNET_THD_PRO.
    */
   private static final String[] internetTypes = {"INTERNET_ADSL", "INTERNET_THD", "INTERNET_THD_PRO", "INTERNET_SECONDAIRE", "VOIX_FIXE", "INTERNET_BASDEBIT", "INTERNET_ORPHELIN"};
   private static final String[] homeSecurityTypes = {"HOME_SECURITE"};
   private static final String[] internetLineTypes = {"INTERNET_ADSL", "INTERNET_THD", "INTERNET_ADSL_RED", "INTERNET_THD_RED", "INTERNET_SECONDAIRE", "VOIX_FIXE", "INTERNET_BASDEBIT", "INTERNET_ORPHELIN", "INTERNET_RESILIE", "INTERNET_RESILIE_RED"};
   private static final String[] proInternetTypes = {"INTERNET_THD_PRO", "INTERNET_RESILIE_PRO"};
   /**
    * Holds HOME_SECURITE and HOME_SECURITE_RESILIE alongside the MOBILE_ABONNE,
    * MOBILE_FORFAIT_BLOQUE and MOBILE_RESILIE families, with no prepaid, data or pro type.
    */
   private static final String[] mobileLineTypes = {"MOBILE_ABONNE", "MOBILE_FORFAIT_BLOQUE", "MOBILE_ABONNE_RED", "MOBILE_FORFAIT_BLOQUE_RED", "MOBILE_RESILIE", "MOBILE_RESILIE_RED", "HOME_SECURITE", "HOME_SECURITE_RESILIE"};
   private static final String[] dataActiveTypes = {"DATA_ABONNE", "DATA_FORFAIT_BLOQUE"};
   private static final String[] prepaidTypes = {"MOBILE_PREPAYE", "DATA_PREPAYE"};
   private static final String[] proMobileTypes = {"MOBILE_ABONNE_PRO", "MOBILE_RESILIE_PRO"};

   static {
      logger = LoggerFactory.getLogger(ProductTypes.class);
      mobileOfferTypes = new String[]{"MOBILE_ABONNE", "MOBILE_FORFAIT_BLOQUE", "MOBILE_PREPAYE", "DATA_ABONNE", "DATA_FORFAIT_BLOQUE", "DATA_PREPAYE", "MOBILE_ABONNE_RED", "MOBILE_FORFAIT_BLOQUE_RED", "HOME_SECURITE", "MOBILE_ABONNE_PRO", "MOBILE_RESILIE", "INTERNET_RESILIE", "MOBILE_RESILIE_RED", "INTERNET_RESILIE_RED", "MOBILE_RESILIE_PRO", "INTERNET_RESILIE_PRO", "HOME_SECURITE_RESILIE"};
   }

   /**
    * Uses the same linear scan as the other list predicates: null is false, and a match must be
    * exact, so any difference in case or whitespace misses.
    */
   public static boolean isNonRedResiliated(String offerType) {
      if (offerType == null) {
         return false;
      } else {
         String[] types = nonRedResiliatedTypes;
         int length = types.length;

         for(int i = 0; i < length; ++i) {
            if (types[i].equals(offerType)) {
               return true;
            }
         }

         return false;
      }
   }

   /**
    * The number an AGS (wlan) login carries: its part before "@", e.g.
    * "0612345678@wlan.operator.example" gives "0612345678" (the form IdentityHelper.getLoginType
    * names "ags"). Any other login comes back unchanged.
    */
   public static String extractMsisdnFromAgsLogin(String login) {
      // This suffix differs from the one that stripWlanDomain, isWlanAddress and isMobileNumber
      // test.
      if (login != null && login.endsWith("@wlan.operator.example")) {
         // Cuts at the first @. The suffix test guarantees one exists, so indexOf never returns -1
         // here.
         return login.substring(0, login.indexOf('@'));
      }
      return login;
   }

   /**
    * Accepts digit-only strings of length 10 or 14 that start with 0. Nothing excludes the 06 or
    * 07 prefixes, so 0612345678 passes as well.
    */
   public static boolean isLandlineNumber(String phone) {
      if (phone != null && isDigitsOnly(phone) && (phone.length() == 10 || phone.length() == 14) && phone.startsWith("0")) {
         return true;
      }

      return false;
   }

   /**
    * The _RED predicates are checked first, so any red type returns RED. Otherwise, active mobile,
    * internet, non-red resiliated or secondary internet types give the remaining named range, and
    * everything else, null included, gives INCONNU. For example, HOME_SECURITE is in none of these
    * lists and comes back INCONNU, while MOBILE_PREPAYE matches isMobileActive.
    */
   public static Line.LineRange classifyLine(String offerType) {
      if (!isRedMobile(offerType) && !isRedInternetOffer(offerType) && !isRedResiliated(offerType)) {
         if (!isMobileActive(offerType) && !isInternetOffer(offerType) && !isNonRedResiliated(offerType) && !isSecondaryInternet(offerType)) {
            return Line.LineRange.INCONNU;
         }
         return Line.LineRange.SFR;
      }
      return Line.LineRange.RED;
   }

   /**
    * Each part that is null or the string "null" becomes empty, then the three parts are passed in
    * order to the full_name_format resource as format arguments.
    */
   public static String formatThreeParts(Context context, String str, String str2, String str3) {
      if (str == null || str.equals("null")) {
         str = "";
      }

      if (str2 == null || str2.equals("null")) {
         str2 = "";
      }

      if (str3 == null || str3.equals("null")) {
         str3 = "";
      }

      return context.getResources().getString(ResourceIds.full_name_format, str, str2, str3);
   }

   public static String formatAddress(Context context, User user) {
      // Passes the user's civility, first name and last name to formatThreeParts. A null user
      // gives null rather than an empty string.
      return (user != null) ? formatThreeParts(context, user.getCivilite(), user.getPrenom(), user.getNom()) : null;
   }

   /**
    * Cuts at the start of the suffix, so a login ending with it keeps only the part before it.
    * login must be non-null, because endsWith is called on it directly.
    */
   public static String stripWlanDomain(String login) {
      return login.endsWith("@wlanabcd.operator.example") ? login.substring(0, login.indexOf("@wlanabcd.operator.example")) : login;
   }

   public static boolean isWlanAddress(String login) {
      return login.endsWith("@wlanabcd.operator.example");
   }

   /**
    * Only strings that pass isLandlineNumber get spaced; anything else, null included, is returned
    * as given.
    */
   public static String normalizePhone(String phone) {
      return isLandlineNumber(phone) ? formatPhoneNumber(phone) : phone;
   }

   // Inserts a space after every pair of digits
   public static String formatPhoneNumber(String phone) {
      if (phone == null) {
         return null;
      } else {
         // Only 0-prefixed strings of length 10 or 14 are spaced. 0123456789 becomes 01 23 45 67
         // 89, and 01234567890123 becomes 01 23 45 67 89 01 23 (20 characters). Other input comes
         // back unchanged, and the characters aren't checked to be digits here.
         if (phone.startsWith("0") && phone.length() == 10) {
            StringBuilder builder = new StringBuilder(14);
            int length = phone.length();

            for(int index = 0; index < length; ++index) {
               // A space goes before every even index except 0, which puts one between each pair.
               if (index != 0 && index % 2 == 0) {
                  builder.append(' ');
               }

               builder.append(phone.charAt(index));
            }

            return builder.toString();
         }

         if (phone.startsWith("0") && phone.length() == 14) {
            StringBuilder builder = new StringBuilder(20);
            int length = phone.length();

            for(int index = 0; index < length; ++index) {
               if (index != 0 && index % 2 == 0) {
                  builder.append(' ');
               }

               builder.append(phone.charAt(index));
            }

            phone = builder.toString();
         }

         return phone;
      }
   }

   public static boolean isDigitsOnly(String value) {
      if (value == null) {
         return false;
      } else {
         // An empty string has no characters to reject, so it returns true.
         char[] chars = value.toCharArray();
         int length = chars.length;

         for(int i = 0; i < length; ++i) {
            if (!Character.isDigit(chars[i])) {
               return false;
            }
         }

         return true;
      }
   }

   public static boolean isNotMobileNumber(String phone) {
      return !isMobileNumber(phone);
   }

   /**
    * Needs length 10 or 14 and a 06 or 07 prefix but, unlike isLandlineNumber, no digit check. A
    * login ending with the wlanabcd suffix also counts. isNotMobileNumber is the exact negation,
    * so it returns true for null.
    */
   public static boolean isMobileNumber(String phone) {
      if (phone != null && (phone.length() == 10 || phone.length() == 14) && (phone.startsWith("06") || phone.startsWith("07"))) {
         return true;
      }

      return phone != null && phone.endsWith("@wlanabcd.operator.example");
   }

   public static boolean isMobileOffer(String offerType) {
      if (offerType == null) {
         return false;
      } else {
         String[] types = mobileOfferTypes;
         int length = types.length;

         for(int i = 0; i < length; ++i) {
            if (types[i].equals(offerType)) {
               return true;
            }
         }

         return false;
      }
   }

   public static boolean isDataActive(String offerType) {
      if (offerType == null) {
         return false;
      } else {
         String[] types = dataActiveTypes;
         int length = types.length;

         for(int i = 0; i < length; ++i) {
            if (types[i].equals(offerType)) {
               return true;
            }
         }

         return false;
      }
   }

   public static boolean isEnterpriseOffer(String offerType) {
      if (offerType == null) {
         return false;
      } else {
         String[] types = enterpriseTypes;
         int length = types.length;

         for(int i = 0; i < length; ++i) {
            if(types[i].equals(offerType)) {
               return true;
            }
         }

         return false;
      }
   }

   public static boolean isInternetOffer(String offerType) {
      if (offerType == null) {
         return false;
      } else {
         String[] types = internetTypes;
         int length = types.length;

         for(int i = 0; i < length; ++i) {
            if (types[i].equals(offerType)) {
               return true;
            }
         }

         return false;
      }
   }

   public static boolean isRedInternetOffer(String offerType) {
      if (offerType == null) {
         return false;
      } else {
         String[] types = redInternetTypes;
         int length = types.length;

         for(int i = 0; i < length; ++i) {
            if (types[i].equals(offerType)) {
               return true;
            }
         }

         return false;
      }
   }

   public static boolean isSecondaryInternet(String offerType) {
      // INTERNET_SECONDAIRE is also in internetTypes, so isInternetOffer is true for it as well.
      return "INTERNET_SECONDAIRE".equals(offerType);
   }

   public static boolean isHomeSecurity(String offerType) {
      if (offerType == null) {
         return false;
      } else {
         String[] types = homeSecurityTypes;
         int length = types.length;

         for(int i = 0; i < length; ++i) {
            if(types[i].equals(offerType)) {
               return true;
            }
         }

         return false;
      }
   }

   /**
    * Covers the _RED and resiliated internet types, but not INTERNET_THD_PRO or
    * INTERNET_RESILIE_PRO, which proInternetTypes lists instead.
    */
   public static boolean isInternetLine(String offerType) {
      if (offerType == null) {
         return false;
      } else {
         String[] types = internetLineTypes;
         int length = types.length;

         for(int i = 0; i < length; ++i) {
            if (types[i].equals(offerType)) {
               return true;
            }
         }

         return false;
      }
   }

   public static boolean isProInternetOffer(String offerType) {
      if (offerType == null) {
         return false;
      } else {
         String[] types = proInternetTypes;
         int length = types.length;

         for(int i = 0; i < length; ++i) {
            if (types[i].equals(offerType)) {
               return true;
            }
         }

         return false;
      }
   }

   public static boolean isMobileLine(String offerType) {
      if (offerType == null) {
         return false;
      } else {
         String[] types = mobileLineTypes;
         int length = types.length;

         for(int i = 0; i < length; ++i) {
            if (types[i].equals(offerType)) {
               return true;
            }
         }

         return false;
      }
   }

   /**
    * Lists the prepaid, data and MOBILE_ABONNE_PRO types, but no _RED or resiliated one.
    */
   public static boolean isMobileActive(String offerType) {
      if (offerType == null) {
         return false;
      } else {
         String[] types = mobileActiveTypes;
         int length = types.length;

         for(int i = 0; i < length; ++i) {
            if (types[i].equals(offerType)) {
               return true;
            }
         }

         return false;
      }
   }

   public static boolean isProMobileOffer(String offerType) {
      if (offerType == null) {
         return false;
      } else {
         String[] types = proMobileTypes;
         int length = types.length;

         for(int i = 0; i < length; ++i) {
            if (types[i].equals(offerType)) {
               return true;
            }
         }

         return false;
      }
   }

   public static boolean isRedMobile(String offerType) {
      if (offerType == null) {
         return false;
      } else {
         String[] types = redMobileTypes;
         int length = types.length;

         for(int i = 0; i < length; ++i) {
            if (types[i].equals(offerType)) {
               return true;
            }
         }

         return false;
      }
   }

   /**
    * Every prepaidTypes entry is also in mobileActiveTypes, so a prepaid type passes
    * isMobileActive too.
    */
   public static boolean isPrepaid(String offerType) {
      if (offerType == null) {
         return false;
      } else {
         String[] types = prepaidTypes;
         int length = types.length;

         for(int i = 0; i < length; ++i) {
            if (types[i].equals(offerType)) {
               return true;
            }
         }

         return false;
      }
   }

   /**
    * True for all seven resiliated types, the pro and home-security ones included; isRedResiliated
    * and isNonRedResiliated split the same set in two.
    */
   public static boolean isResiliatedLine(String offerType) {
      if (offerType == null) {
         return false;
      } else {
         String[] types = resiliatedTypes;
         int length = types.length;

         for(int i = 0; i < length; ++i) {
            if (types[i].equals(offerType)) {
               return true;
            }
         }

         return false;
      }
   }

   public static boolean isRedResiliated(String offerType) {
      if (offerType == null) {
         return false;
      } else {
         String[] types = redResiliatedTypes;
         int length = types.length;

         for(int i = 0; i < length; ++i) {
            if (types[i].equals(offerType)) {
               return true;
            }
         }

         return false;
      }
   }
}
