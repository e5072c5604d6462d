/*
 * A themed dialog that the user cannot cancel. It uses the default dialog style unless a style id
 * is given.
 */
package app.brirenex;

import android.content.Context;
import android.view.View;

import app.resources.ResourceIds;
import app.resources.StyleIds2;

import com.welvelia.android.theme.widget.ThemedDialog;

public class ActionDialog extends ThemedDialog {
    public ActionDialog(Context context, int i) {
        super(context, i);
        setupDialog();
    }

    private void setupDialog() {
        setCancelable(false);
        refreshButtons();
    }

    /**
     * Shows the dialog with the given title resource. It adds an OK button only when a listener is
     * passed; otherwise it sets no positive button here.
     */
    public void showWithTitle(int i, View.OnClickListener onClickListener) {
        setCancelable(false);
        setTitle(i);
        refreshButtons();
        if (onClickListener != null) {
            setPositiveButton(ResourceIds.button_ok, onClickListener);
        }
        show();
    }

    public ActionDialog(Context context) {
        this(context, StyleIds2.dialog_default);
    }

    /** Drops both button labels and their click listeners, so a dismissed dialog holds no listener. */
    public void release() {
        setPositiveButton(0, null);
        setNegativeButton(0, null);
    }
}
