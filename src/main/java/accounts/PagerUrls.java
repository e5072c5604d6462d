/*
 * Builds the fixed view-id paths for the dashboard pager states, and reads a decoded query
 * parameter from a Uri.
 */
package accounts;

import android.net.Uri;

import app.account.Line;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class PagerUrls {
   private static final Logger logger;

   static {
      logger = LoggerFactory.getLogger(PagerUrls.class);
   }

   public static String connectingPath() {
      return "/dashboard/pager/connecting";
   }

   /**
    * With a line, the path becomes /dashboard/pager/login/<login>/line/<token>, where the token
    * part is getTokenOrEmpty's result. A null line leaves just the login prefix.
    */
   public static String loginPath(Line line) {
      StringBuilder builder = new StringBuilder();
      builder.append("/dashboard/pager/login");
      if (line != null) {
         builder.append("/");
         builder.append(line.getLogin());
         builder.append("/line/");
         builder.append(line.getTokenOrEmpty());
      }

      return builder.toString();
   }

   /**
    * Unlike loginPath, the login fills both slots: for login L the result is
    * /dashboard/pager/login/L/line/L.
    */
   public static String buildHomeLoginControllerViewId(String login) {
      StringBuilder builder = new StringBuilder();
      builder.append("/dashboard/pager/login");
      if (login != null) {
         builder.append("/");
         builder.append(login);
         builder.append("/line/");
         builder.append(login);
      }

      return builder.toString();
   }

   public static String notConnectedPath() {
      return "/dashboard/pager/not_connected";
   }

   public static String getQueryParameterValue(Uri uri, String name) {
      return uri.getQueryParameter(name);
   }
}
