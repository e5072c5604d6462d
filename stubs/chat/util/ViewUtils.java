package util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;

/**
 * Stand-in for the chat SDK's view and device helpers.
 */
public final class ViewUtils {
    private ViewUtils() {
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** The toolbar becomes the activity's action bar, with its up button and without a title. */
    public static void styleToolbar(AppCompatActivity activity, Toolbar toolbar) {
        if (toolbar == null) {
            return;
        }
        activity.setSupportActionBar(toolbar);
        ActionBar bar = activity.getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
            bar.setDisplayShowTitleEnabled(false);
        }
    }

    /** Tints the toolbar's up arrow; a color of 0 keeps it as it is. */
    public static void tintBackButton(AppCompatActivity activity, int color) {
        if (color == 0 || activity.getSupportActionBar() == null) {
            return;
        }
        TypedArray a = activity.obtainStyledAttributes(new int[]{androidx.appcompat.R.attr.homeAsUpIndicator});
        Drawable arrow = a.getDrawable(0);
        a.recycle();
        if (arrow != null) {
            arrow = arrow.mutate();
            arrow.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            activity.getSupportActionBar().setHomeAsUpIndicator(arrow);
        }
    }

    /** Adds the window flags the host app asked for (0: none). */
    public static void applyWindowConfig(Activity activity, int windowFlags) {
        if (windowFlags != 0) {
            activity.getWindow().addFlags(windowFlags);
        }
    }

    /** The requested orientation the host app set for the chat screens. */
    public static void applyDisplaySetting(Activity activity, int requestedOrientation) {
        activity.setRequestedOrientation(requestedOrientation);
    }

    /** A color of 0 keeps the theme's status bar color. */
    public static void applyStatusBarColor(Activity activity, int color) {
        if (color != 0) {
            activity.getWindow().setStatusBarColor(color);
        }
    }

    /** The host app's configuration (locale, font scale) applied to the chat's resources. */
    public static void applyConfiguration(Activity activity, Configuration configuration) {
        if (activity == null || configuration == null) {
            return;
        }
        Resources res = activity.getResources();
        Configuration merged = new Configuration(res.getConfiguration());
        merged.setTo(configuration);
        res.updateConfiguration(merged, res.getDisplayMetrics());
    }

    public static String getFileName(Context context, Uri uri) {
        String name = null;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    name = cursor.getString(0);
                }
            }
        }
        if (name == null) {
            name = uri.getLastPathSegment();
        }
        return name;
    }

    /** The extension of the picked file, from its MIME type or else its name. */
    public static String getPath(Uri uri, Context context) {
        String type = context.getContentResolver().getType(uri);
        String extension = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        if (extension == null) {
            String name = getFileName(context, uri);
            int dot = name == null ? -1 : name.lastIndexOf('.');
            extension = dot < 0 ? null : name.substring(dot + 1);
        }
        return extension;
    }

    /** The bytes of the picked video (null when it can't be read). */
    public static byte[] loadVideo(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    /** A badge grows with its number of digits ("99+" past 99). */
    public static void resizeBadge(TextView badge, int count) {
        int digits = count > 99 ? 3 : String.valueOf(Math.max(count, 0)).length();
        ViewGroup.LayoutParams params = badge.getLayoutParams();
        if (params != null) {
            params.width = dpToPx(12 + 6 * digits);
            badge.setLayoutParams(params);
        }
    }

    /** A count of 0 or less hides the badge; more than 99 shows "99+". */
    public static void adjustBadge(TextView badge, int count) {
        if (count <= 0) {
            badge.setVisibility(View.GONE);
        } else {
            badge.setVisibility(View.VISIBLE);
            badge.setText(count > 99 ? "99+" : String.valueOf(count));
            resizeBadge(badge, count);
        }
    }

    public static int getSystemBarsHeight(View view) {
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(view);
        if (insets == null) {
            return 0;
        }
        androidx.core.graphics.Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        return bars.top + bars.bottom;
    }

    public static int getDisplayHeight(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    public static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    /** The action bar height of the theme; with landscape, the compact one. */
    public static int getToolbarHeight(Activity activity, boolean landscape) {
        TypedValue value = new TypedValue();
        if (activity.getTheme().resolveAttribute(androidx.appcompat.R.attr.actionBarSize, value, true)) {
            int height = TypedValue.complexToDimensionPixelSize(value.data, activity.getResources().getDisplayMetrics());
            return landscape ? height * 3 / 4 : height;
        }
        return 0;
    }

    /** The text in the given color and size (px). */
    public static CharSequence styledText(String text, int color, int sizePx) {
        SpannableString s = new SpannableString(text == null ? "" : text);
        s.setSpan(new ForegroundColorSpan(color), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(new AbsoluteSizeSpan(sizePx), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }

    /** True when the permission is not granted yet. */
    public static boolean shouldRequestPermission(Activity activity, String permission) {
        return ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED;
    }

    public static String getApplicationName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        int id = info.labelRes;
        return id == 0 ? String.valueOf(info.nonLocalizedLabel) : context.getString(id);
    }

    public static String getAppName(Context context) {
        return String.valueOf(context.getPackageManager().getApplicationLabel(context.getApplicationInfo()));
    }

    /** Deletes what the folder holds (sub-folders too), not the folder. */
    public static void clearDirectory(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                clearDirectory(f);
            }
            f.delete();
        }
    }

    public static boolean isThisYear(Date date) {
        return isSameYear(date);
    }

    public static boolean isSameYear(Date date) {
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        return then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
    }

    /** A pressed state in the given color over the normal one. */
    public static Drawable createSelectableBackground(int normalColor, int pressedColor) {
        StateListDrawable d = new StateListDrawable();
        d.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressedColor));
        d.addState(new int[]{}, new ColorDrawable(normalColor));
        return d;
    }

    /** A failed send can be retried unless the server refused it (a 4xx code). */
    public static boolean isRetryable(Integer errorCode) {
        return errorCode != null && (errorCode < 400 || errorCode >= 500);
    }

    /** A message time (in seconds) that is set and not in the future. */
    public static boolean isValidTimestamp(long timestamp) {
        return timestamp > 0 && timestamp <= System.currentTimeMillis() / 1000;
    }

    /** True when the first strong character of the text is right-to-left. */
    public static boolean isRtl(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            byte dir = Character.getDirectionality(text.charAt(i));
            if (dir == Character.DIRECTIONALITY_RIGHT_TO_LEFT || dir == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC) {
                return true;
            }
            if (dir == Character.DIRECTIONALITY_LEFT_TO_RIGHT) {
                return false;
            }
        }
        return false;
    }

    /** Whether the device's active network is connected. */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = cm == null ? null : cm.getActiveNetworkInfo();
        return active != null && active.isConnected();
    }

    /** The push bundle's entries as a JSON object (nested bundles as nested objects). */
    public static JSONObject bundleToJson(Bundle bundle) throws JSONException {
        JSONObject json = new JSONObject();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            json.put(key, value instanceof Bundle ? bundleToJson((Bundle) value) : JSONObject.wrap(value));
        }
        return json;
    }
}
