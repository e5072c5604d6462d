/*
 * Creates a Material Snackbar with the app's background color and wraps it. The setters return the
 * same wrapper so calls chain, and show is the last call.
 */
package app.widget;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.snackbar.Snackbar;

import ids.ColorIds;
import ids.ViewIds;

import org.slf4j.LoggerFactory;

public class SnackbarWrapper {
  private static final org.slf4j.Logger LOG = LoggerFactory.getLogger(SnackbarWrapper.class);
  protected final Snackbar snackbar;

  private SnackbarWrapper(Snackbar snackbar) {
    this.snackbar = snackbar;
  }

  public static SnackbarWrapper make(View view, int resId, int duration) {
    // Resolves the string resource through the view's resources, then takes the same path as
    // makeText.
    return makeText(view, view.getResources().getText(resId), duration);
  }


  public static SnackbarWrapper makeText(View view, CharSequence text, int duration) {
    Snackbar snackbar = Snackbar.make(view, text, duration);
    // The background color is looked up with a null theme, so it comes straight from the color
    // resource.
    snackbar.setBackgroundTint(ResourcesCompat.getColor(view.getContext().getResources(), ColorIds.snackbarBackground, null));
    return new SnackbarWrapper(snackbar);
  }

  public Snackbar getSnackbar() {
    return snackbar;
  }

  public SnackbarWrapper setAction(int resId, View.OnClickListener listener) {
    snackbar.setAction(resId, listener);
    return this;
  }

  public SnackbarWrapper setMaxLines(int maxLines) {
    TextView textView =
        (TextView) snackbar.getView().findViewById(ViewIds.snackbarText);
    if (textView != null) {
      textView.setMaxLines(maxLines);
    }
    return this;
  }

  public void show() {
    snackbar.show();
  }
}
