/*
 * Holds direct references to the views of the forgot-password layout, looked up once by id when
 * the binding is built. inflate creates the view tree, and the private constructor resolves every
 * field from its root. Screens then read these fields instead of searching the tree again.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.welvelia.android.redmoncompte.R;

/**
 * View binding of res/layout/account_forgot_password.xml (the add-account screen that resets a
 * forgotten password), written by hand since this build generates no view bindings.
 */
public final class ForgotPasswordBinding {

    private final View rootView;
    public final TextView descriptionText;
    public final TextInputLayout loginLayout;
    public final EditText loginEditText;
    public final TextView mediaTitle;
    public final RadioGroup mediaRadioGroup;
    public final TextView messageText;
    public final ProgressBar loadingView;
    public final Button nextButton;
    public final TextView forgotLoginView;

    /**
     * Each lookup searches the inflated tree once; an id absent from the layout leaves its field
     * null, since nothing here checks.
     */
    private ForgotPasswordBinding(View rootView) {
        this.rootView = rootView;
        descriptionText = rootView.findViewById(R.id.account_description_text);
        loginLayout = rootView.findViewById(R.id.account_forgot_login_layout);
        loginEditText = rootView.findViewById(R.id.account_forgot_login_input);
        mediaTitle = rootView.findViewById(R.id.account_media_title);
        mediaRadioGroup = rootView.findViewById(R.id.account_media_radio_group);
        messageText = rootView.findViewById(R.id.account_message_text);
        loadingView = rootView.findViewById(R.id.account_forgot_loading);
        nextButton = rootView.findViewById(R.id.account_next_button);
        forgotLoginView = rootView.findViewById(R.id.account_forgot_login_link);
    }

    public View getRoot() {
        return rootView;
    }

    public static ForgotPasswordBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params even when not attaching, and it must be non-null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.account_forgot_password, parent, false);
        if (attachToParent) {
            // Attaching with addView rather than through inflate keeps root as the layout's own
            // view, which inflate would replace with parent.
            parent.addView(root);
        }
        return new ForgotPasswordBinding(root);
    }
}
