/*
 * Reads values from an Android Bundle without a null check at each call site, and builds Bundles
 * through a chained Builder. The read helpers return false, 0 or null when the bundle itself is
 * null. The Builder owns one Bundle created in its constructor. Each put or remove changes that
 * Bundle and returns the same Builder. getBundle hands out the live instance, so puts made after
 * getBundle still change it. The ToolbarSource constructor fills in the toolbar defaults plus the
 * source's menu and title.
 */
package accounts;

import android.os.Bundle;

import app.account.Screen;

import app.resources.DrawableIds2;

import java.io.Serializable;

public abstract class BundleUtils {
   public static boolean readBoolean(Bundle bundle, String key) {
      boolean value = false;
      if (bundle != null) {
         value = bundle.getBoolean(key, false);
      }
      return value;
   }

   /**
    * Bundle.getInt without a default yields 0 for a missing key, so a null bundle and an absent
    * key give the same 0.
    */
   public static int readInt(Bundle bundle, String key) {
      if (bundle != null) {
         return bundle.getInt(key);
      }
      return 0;
   }

   public static Serializable readSerializable(Bundle bundle, String key) {
      if (bundle != null) {
         return bundle.getSerializable(key);
      }
      return null;
   }

   public static String readString(Bundle bundle, String key) {
      if (bundle != null) {
         return bundle.getString(key);
      }
      return null;
   }

   public static boolean hasKey(Bundle bundle, String key) {
      return (bundle != null && bundle.containsKey(key));
   }

   public interface ToolbarSource {
      Screen getMenu();

      String getTitle();
   }

   public final static class Builder {
      private Bundle bundle;

      public Builder() {
         this.bundle = new Bundle();
      }

      public Bundle getBundle() {
         return this.bundle;
      }

      public BundleUtils.Builder removeKey(String key) {
         this.bundle.remove(key);
         return this;
      }

      public BundleUtils.Builder putInt(String key, int value) {
         this.bundle.putInt(key, value);
         return this;
      }

      public BundleUtils.Builder putSerializable(String key, Serializable serializable) {
         this.bundle.putSerializable(key, serializable);
         return this;
      }

      public BundleUtils.Builder putBoolean(String key, boolean value) {
         this.bundle.putBoolean(key, value);
         return this;
      }

      public BundleUtils.Builder putString(String key, String value) {
         this.bundle.putString(key, value);
         return this;
      }

      /**
       * The background drawable id and a false line-selector flag are written on every call. Menu
       * and title are added only for a non-null source, so with null they keep whatever earlier
       * puts stored.
       */
      public BundleUtils.Builder applyToolbarSource(BundleUtils.ToolbarSource toolbarSource) {
         this.putInt("b_background", DrawableIds2.background_toolbar);
         this.putBoolean("b_toolbar_line_selector_show", false);
         if (toolbarSource != null) {
            this.putSerializable("b_menu", toolbarSource.getMenu());
            this.putSerializable("b_title", toolbarSource.getTitle());
         }

         return this;
      }

      public Builder(BundleUtils.ToolbarSource toolbarSource) {
         this.bundle = new Bundle();
         applyToolbarSource(toolbarSource);
      }
   }
}
