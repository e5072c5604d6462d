/*
 * Builds and registers launcher entries through ShortcutManager and AppWidgetManager. A pinned
 * shortcut flows from pinShortcut through createShortcutIntent, createBadgeIcon and
 * createShortcutInfo, and is keyed "home_" plus an identity that disableShortcut reuses. Dynamic
 * shortcuts are a fixed set of four, rebuilt by publishDynamicShortcuts and cleared by passing
 * null to setDynamicShortcuts. Badge bitmaps are drawn from text on a 48 dp square, with colours,
 * sizes and offsets read from UiConstants.colorScheme on each call; below, "first brand" and
 * "second brand" mean the two Brand values tested in that order.
 */
package shortcut;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import brand.Brand;

import com.welvelia.android.selfcare.appwidget.SelfcareAppWidgetPinnedReceiver;

import app.config2.UiConstants;

import app.brirenex.IntentLauncher;

import ids.FontIds;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import app.resources.DrawableIds2;
import app.resources.ResourceIds;
import app.resources.StringIds;

/**
 * Static helpers for launcher shortcuts, badge icons and the pinned widget; several steps branch
 * on UiConstants.colorScheme.
 */
public abstract class ShortcutHelper {
   /**
    * Deep-link intent for the dynamic shortcuts: the VIEW action with path appended to the alert
    * URI prefix, so "/factures" opens that screen. The boolean extra marks the launch as coming
    * from a shortcut and uses the same key as createShortcutIntent.
    */
   private static Intent buildAlertIntent(String path) {
      Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("exampleapp://alert" + path));
      intent.putExtra("com.welvelia.android.moncompte.shortcut.from_shortcut", true);
      return intent;
   }

   /**
    * Starts from the package's own launch intent, so the result is null when the package manager
    * finds no launcher activity. With an identity, the data is uri plus a query holding the
    * encoded identity, so "a b" gives "?_identity=a%20b". With a null uri, only the extra is
    * added.
    */
   private static Intent createShortcutIntent(Context context, String uri, String identity) {
      Intent intent = getLaunchIntent(context, context.getPackageName());
      if (intent != null) {
         intent.putExtra("com.welvelia.android.moncompte.shortcut.from_shortcut", true);
         if (uri != null) {
            try {
               if (identity == null) {
                  intent.setData(Uri.parse(uri));
                  return intent;
               }
               String query = "_identity=" + Uri.encode(identity);
               intent.setData(Uri.parse(uri + "?" + query));
            } catch (ActivityNotFoundException e) {
               return null;
            }
         }
         return intent;
      }
      return null;
   }

   /**
    * Only the first two brand checks return a shortcut: the first wraps the icon as an adaptive
    * bitmap, which the launcher masks, and the second as a plain bitmap. Callers must handle null
    * for any other brand, as pinShortcut does.
    */
   public static ShortcutInfo createShortcutInfo(Context context, String id, String shortLabel, Bitmap icon, Intent intent) {
      Brand brand = UiConstants.colorScheme;
      if (brand == Brand.SFR_MON_COMPTE) {
         return new ShortcutInfo.Builder(context, id).setShortLabel(shortLabel).setIcon(Icon.createWithAdaptiveBitmap(icon))
               .setIntent(intent).build();
      }
      if (brand == Brand.RED_ET_MOI) {
         return new ShortcutInfo.Builder(context, id).setShortLabel(shortLabel).setIcon(Icon.createWithBitmap(icon))
               .setIntent(intent).build();
      }
      // other brands: the shortcut is built but not returned
      new ShortcutInfo.Builder(context, id).setShortLabel(shortLabel).setIcon(Icon.createWithBitmap(icon)).setIntent(intent)
            .build();
      return null;
   }

   /**
    * Disables the shortcut that pinShortcut created, so id must equal the identity used there; the
    * launcher shows the shortcutDisabled string when the user taps it.
    */
   public static void disableShortcut(Context context, String id) {
      context.getSystemService(ShortcutManager.class)
            .disableShortcuts(Collections.singletonList("home_" + id),
            context.getResources().getString(StringIds.shortcutDisabled));
   }

   /**
    * Draws text centred on a square ARGB bitmap whose side, size, is 48 dp in pixels. text must be
    * non-empty, because size / text.length() is integer division and throws ArithmeticException on
    * zero. At density 2, size is 96 and "12" gives 96/2=48, then 48/2.0=24 before the brand
    * tweaks.
    */
   public static Bitmap createBadgeBitmap(Context context, String text) {
      float density = context.getResources().getDisplayMetrics().density;
      int size = (int) (48.0F * density);
      int textSize = (int) (size / text.length() / density);
      // ANTI_ALIAS_FLAG | LINEAR_TEXT_FLAG
      TextPaint textPaint = new TextPaint(65);
      Paint.Style style = Paint.Style.FILL;
      textPaint.setStyle(style);
      Brand brand = UiConstants.colorScheme;
      int offsetY;
      int offsetX;
      if (brand == Brand.SFR_MON_COMPTE) {
         textPaint.setColor(-1);
         // First brand: 4 larger than the base, e.g. 28, drawn at 56 px at density 2, shifted 3 dp
         // down and 1 dp left.
         textSize = (int) (size / text.length() / density) + 4;
         offsetY = (int) (density * 3.0F);
         offsetX = (int) -density;
      } else if (brand == Brand.RED_ET_MOI) {
         textPaint.setColor(context.getColor(ResourceIds.badgeTextColor));
         // Second brand scales to 60% of size: 96*0.6=57.6, /2=28.8, /2.0=14.4, truncated to 14.
         // The text is also lifted 2 dp.
         textSize = (int) (size * 0.6 / text.length() / density);
         offsetY = (int) (-2.0F * density);
         offsetX = 0;
      } else {
         // Other brands keep the base size, get no offset and use the paint's default colour, and
         // no background is drawn for them below.
         offsetY = 0;
         offsetX = 0;
      }
      // textSize is counted in density-independent units, so multiplying by density gives pixels.
      textPaint.setTextSize(textSize * density);
      textPaint.setAntiAlias(true);
      textPaint.setTypeface(ResourcesCompat.getFont(context, FontIds.badgeFont));
      // Full glyph height from the negative ascent to the descent, used to centre the single
      // layout line vertically.
      int textHeight = (int) (-textPaint.ascent() + textPaint.descent());
      // The layout is as wide as the bitmap and centre-aligned, so it handles horizontal centring;
      // the text is limited to one line.
      Layout layout = StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, size)
            .setAlignment(Layout.Alignment.ALIGN_CENTER).setIncludePad(false).setMaxLines(1).build();
      Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(bitmap);
      Paint backgroundPaint = new Paint(1);
      backgroundPaint.setStyle(style);
      int width = canvas.getWidth();
      int height = canvas.getHeight();
      if (brand == Brand.SFR_MON_COMPTE) {
         backgroundPaint.setColor(context.getColor(ResourceIds.badgeRoundedColor));
         RectF bounds = new RectF(0.0F, 0.0F, width, height);
         // Corner radius of 3 dp truncated to whole pixels, e.g. 6 at density 2.
         float radius = (int) (density * 3.0F);
         canvas.drawRoundRect(bounds, radius, radius, backgroundPaint);
      } else if (brand == Brand.RED_ET_MOI) {
         backgroundPaint.setColor(context.getColor(ResourceIds.badgeCircleColor));
         float centerX = width * 0.5F;
         float centerY = height * 0.5F;
         // The radius is half the shorter side; the bitmap is square, so both halves are equal.
         canvas.drawCircle(centerX, centerY, height > width ? centerX : centerY, backgroundPaint);
      }
      // Top edge that centres textHeight within size, plus the brand offset; e.g. size 96 and
      // textHeight 60 give 18 before the offset.
      int top = (size - textHeight) / 2 + offsetY;
      // save and restore undo the translate, so the canvas state after drawing matches the state
      // before it.
      canvas.save();
      canvas.translate(offsetX, top);
      layout.draw(canvas);
      canvas.restore();
      return bitmap;
   }

   /**
    * Uses the same text sizing as createBadgeBitmap, but draws the text on a transparent bitmap
    * that is layered over the badgeBackground drawable. The result takes the layer drawable's
    * intrinsic size, not size.
    */
   public static Bitmap createLayeredBadgeBitmap(Context context, String text) {
      Drawable background = context.getResources().getDrawable(DrawableIds2.badgeBackground);
      float density = context.getResources().getDisplayMetrics().density;
      int size = (int) (48.0F * density);
      int textSize = (int) (size / text.length() / density);
      // ANTI_ALIAS_FLAG | LINEAR_TEXT_FLAG
      TextPaint textPaint = new TextPaint(65);
      textPaint.setStyle(Paint.Style.FILL);
      Brand brand = UiConstants.colorScheme;
      int offsetY;
      int offsetX;
      if (brand == Brand.SFR_MON_COMPTE) {
         textPaint.setColor(-1);
         // First brand: 4 smaller than the base, e.g. 24-4=20, drawn at 40 px at density 2, 2 dp
         // down and 1 dp left.
         textSize = (int) (size / text.length() / density) - 4;
         offsetY = (int) (2.0F * density);
         offsetX = (int) -density;
      } else if (brand == Brand.RED_ET_MOI) {
         textPaint.setColor(context.getColor(ResourceIds.badgeTextColor));
         textSize = (int) (size * 0.6 / text.length() / density);
         offsetY = (int) (-2.0F * density);
         offsetX = 0;
      } else {
         offsetY = 0;
         offsetX = 0;
      }
      textPaint.setTextSize(textSize * density);
      textPaint.setAntiAlias(true);
      textPaint.setTypeface(ResourcesCompat.getFont(context, FontIds.badgeFont));
      int textHeight = (int) (-textPaint.ascent() + textPaint.descent());
      Layout layout = StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, size)
            .setAlignment(Layout.Alignment.ALIGN_CENTER).setIncludePad(false).setMaxLines(1).build();
      Bitmap.Config config = Bitmap.Config.ARGB_8888;
      Bitmap textBitmap = Bitmap.createBitmap(size, size, config);
      Canvas textCanvas = new Canvas(textBitmap);
      int top = (size - textHeight) / 2 + offsetY;
      textCanvas.save();
      textCanvas.translate(offsetX, top);
      layout.draw(textCanvas);
      textCanvas.restore();
      Drawable[] layers = {background, new BitmapDrawable(context.getResources(), textBitmap)};
      LayerDrawable layerDrawable = new LayerDrawable(layers);
      // The output size comes from the layer drawable's intrinsic width and height, which must be
      // positive or createBitmap throws IllegalArgumentException.
      Bitmap bitmap = Bitmap.createBitmap(layerDrawable.getIntrinsicWidth(), layerDrawable.getIntrinsicHeight(), config);
      Canvas canvas = new Canvas(bitmap);
      // The bounds match the bitmap, so both layers stretch to fill it.
      layerDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
      layerDrawable.draw(canvas);
      return bitmap;
   }

   /**
    * The first brand gets the layered badge; every other brand, the second included, gets the
    * plain one.
    */
   public static Bitmap createBadgeIcon(Context context, String text) {
      Brand brand = UiConstants.colorScheme;
      if (brand == Brand.SFR_MON_COMPTE) {
         return createLayeredBadgeBitmap(context, text);
      }
      if (brand == Brand.RED_ET_MOI) {
         return createBadgeBitmap(context, text);
      }
      return createBadgeBitmap(context, text);
   }

   /**
    * Rasterises the drawable at its intrinsic size. A drawable without one reports -1, and
    * createBitmap then throws IllegalArgumentException.
    */
   private static Bitmap drawableToBitmap(Drawable drawable) {
      Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
            Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(bitmap);
      drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
      drawable.draw(canvas);
      return bitmap;
   }

   private static Intent getLaunchIntent(Context context, String packageName) {
      return context.getPackageManager().getLaunchIntentForPackage(packageName);
   }

   /**
    * Lets callers hide pin actions up front; pinShortcut repeats this check and does nothing when
    * pinning is unsupported.
    */
   public static boolean isShortcutPinSupported(Context context) {
      return context.getSystemService(ShortcutManager.class).isRequestPinShortcutSupported();
   }

   /**
    * pinWidget makes the same check itself before requesting.
    */
   public static boolean isWidgetPinSupported(Context context) {
      return AppWidgetManager.getInstance(context).isRequestPinAppWidgetSupported();
   }

   /**
    * Pins a shortcut with id "home_" plus identity that opens the dashboard pager link, with the
    * badge text drawn as its icon. It does nothing when pinning is unsupported, when no launch
    * intent exists or when the brand makes createShortcutInfo return null. A null identity yields
    * id "home_null" and a link without a query.
    */
   public static void pinShortcut(Context context, String label, String badge, String identity) {
      ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
      if (shortcutManager.isRequestPinShortcutSupported()) {
         Intent intent = createShortcutIntent(context, "exampleapp://alert/dashboard/pager", identity);
         if (intent != null) {
            ShortcutInfo info = createShortcutInfo(context, "home_" + identity, label, createBadgeIcon(context, badge), intent);
            if (info != null) {
               shortcutManager.requestPinShortcut(info, null);
            }
         }
      }
   }

   /**
    * Asks the launcher to pin widgetClass. The broadcast PendingIntent, with request code 0 and
    * flags from IntentLauncher.getIntentFlags(), goes to SelfcareAppWidgetPinnedReceiver once the
    * widget is pinned.
    */
   public static void pinWidget(Context context, Class<?> widgetClass) {
      AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
      ComponentName provider = new ComponentName(context, widgetClass);
      if (appWidgetManager.isRequestPinAppWidgetSupported()) {
         appWidgetManager.requestPinAppWidget(provider, null,
               PendingIntent.getBroadcast(context, 0, new Intent(context, SelfcareAppWidgetPinnedReceiver.class),
               IntentLauncher.getIntentFlags()));
      }
   }

   /**
    * A null list makes setDynamicShortcuts remove every dynamic shortcut.
    */
   public static void removeDynamicShortcuts(Context context) {
      setDynamicShortcuts(context, null);
   }

   /**
    * Rebuilds the four dynamic shortcuts; when none are published yet, the early check passes and
    * all four are set.
    */
   public static void publishDynamicShortcuts(Context context) {
      List<ShortcutInfo> dynamicShortcuts = context.getSystemService(ShortcutManager.class).getDynamicShortcuts();
      // leave the shortcuts untouched while one of them is disabled
      if (!dynamicShortcuts.isEmpty() && dynamicShortcuts.stream().anyMatch(shortcut -> !shortcut.isEnabled())) {
         return;
      }
      List<ShortcutInfo> shortcuts = new LinkedList<>();
      // One background drawable is shared by all four adaptive icons. Each icon is rasterised by
      // drawableToBitmap before the next one reuses it, so resetting its bounds leaves earlier
      // bitmaps unchanged.
      Drawable background = ContextCompat.getDrawable(context, DrawableIds2.shortcutBackground);
      Drawable consoForeground = ContextCompat.getDrawable(context, DrawableIds2.shortcutConso);
      AdaptiveIconDrawable consoIcon = new AdaptiveIconDrawable(background, consoForeground);
      // Ranks 4 down to 1 set the launcher order regardless of list order. The ids are the
      // shortcut keys, and the "offre" entry opens the /options path.
      ShortcutInfo consoShortcut = new ShortcutInfo.Builder(context, "conso").setShortLabel(context.getString(StringIds.shortcutConsoLabel))
            .setIcon(Icon.createWithAdaptiveBitmap(drawableToBitmap(consoIcon))).setRank(4).setIntent(buildAlertIntent("/conso")).build();
      Drawable billsForeground = ContextCompat.getDrawable(context, DrawableIds2.shortcutBills);
      AdaptiveIconDrawable billsIcon = new AdaptiveIconDrawable(background, billsForeground);
      ShortcutInfo billsShortcut = new ShortcutInfo.Builder(context, "factures").setShortLabel(context.getString(StringIds.shortcutBillsLabel))
            .setIcon(Icon.createWithAdaptiveBitmap(drawableToBitmap(billsIcon))).setRank(3).setIntent(buildAlertIntent("/factures")).build();
      Drawable offerForeground = ContextCompat.getDrawable(context, DrawableIds2.shortcutOffer);
      AdaptiveIconDrawable offerIcon = new AdaptiveIconDrawable(background, offerForeground);
      ShortcutInfo offerShortcut = new ShortcutInfo.Builder(context, "offre").setShortLabel(context.getString(StringIds.shortcutOfferLabel))
            .setIcon(Icon.createWithAdaptiveBitmap(drawableToBitmap(offerIcon))).setRank(2).setIntent(buildAlertIntent("/options")).build();
      Drawable assistanceForeground = ContextCompat.getDrawable(context, DrawableIds2.shortcutAssistance);
      AdaptiveIconDrawable assistanceIcon = new AdaptiveIconDrawable(background, assistanceForeground);
      ShortcutInfo assistanceShortcut = new ShortcutInfo.Builder(context, "assistance").setShortLabel(context.getString(StringIds.shortcutAssistanceLabel))
            .setIcon(Icon.createWithAdaptiveBitmap(drawableToBitmap(assistanceIcon))).setRank(1).setIntent(buildAlertIntent("/assistance")).build();
      shortcuts.add(consoShortcut);
      shortcuts.add(billsShortcut);
      shortcuts.add(offerShortcut);
      shortcuts.add(assistanceShortcut);
      // setDynamicShortcuts replaces the whole dynamic set, so repeated calls add no duplicates.
      setDynamicShortcuts(context, shortcuts);
   }

   /**
    * Same effect as removeDynamicShortcuts.
    */
   public static void clearShortcuts(Context context) {
      removeDynamicShortcuts(context);
   }

   /**
    * null removes every dynamic shortcut; any list, an empty one included, replaces the current
    * set.
    */
   public static void setDynamicShortcuts(Context context, List<ShortcutInfo> shortcuts) {
      ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
      if (shortcuts == null) {
         shortcutManager.removeAllDynamicShortcuts();
         return;
      }
      shortcutManager.setDynamicShortcuts(shortcuts);
   }
}
