/*
 * Binds the add-account login layout's views to public final fields. inflate builds the view tree,
 * then the private constructor finds each field by id under the root, once. Screens read those
 * fields to fill the provider header, the login and password inputs, the buttons and the list of
 * other providers. The binding keeps no other state and never searches the tree again.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.welvelia.android.redmoncompte.R;

/**
 * View binding of res/layout/account_login.xml (the add-account login screen), written by hand
 * since this build generates no view bindings.
 */
public final class LoginBinding {

    private final View rootView;
    public final View providerBackground;
    public final ImageView providerIcon;
    public final TextView providerName;
    public final TextView titleText;
    public final ImageView loginIcon;
    public final TextInputLayout loginLayout;
    /**
     * The view with this id must be an AutoCompleteTextView, or the assignment fails with a
     * ClassCastException.
     */
    public final AutoCompleteTextView loginInput;
    public final ProgressBar accountLoading;
    public final ImageView passwordIcon;
    public final TextInputLayout passwordLayout;
    public final EditText passwordInput;
    /**
     * CompoundButton accepts a CheckBox, Switch or ToggleButton alike, so the layout can use any
     * of them under this id.
     */
    public final CompoundButton passwordToggle;
    public final TextView linksText;
    public final ProgressBar loadingIndicator;
    public final Button submitButton;
    public final Button registerButton;
    public final Button cancelButton;
    public final TextView otherProvidersLabel;
    /**
     * The screen must set an adapter and a layout manager before this list shows any item.
     */
    public final RecyclerView otherProvidersList;

    /**
     * Every field is assigned here exactly once; an id missing from the layout leaves its field
     * null.
     */
    private LoginBinding(View rootView) {
        this.rootView = rootView;
        providerBackground = rootView.findViewById(R.id.account_provider_background);
        providerIcon = rootView.findViewById(R.id.account_provider_icon);
        providerName = rootView.findViewById(R.id.account_provider_name);
        titleText = rootView.findViewById(R.id.account_title_text);
        loginIcon = rootView.findViewById(R.id.account_login_icon);
        loginLayout = rootView.findViewById(R.id.account_login_layout);
        loginInput = rootView.findViewById(R.id.account_login_input);
        accountLoading = rootView.findViewById(R.id.account_accounts_loading);
        passwordIcon = rootView.findViewById(R.id.account_password_icon);
        passwordLayout = rootView.findViewById(R.id.account_password_layout);
        passwordInput = rootView.findViewById(R.id.account_password_input);
        passwordToggle = rootView.findViewById(R.id.account_password_toggle);
        linksText = rootView.findViewById(R.id.account_links_text);
        loadingIndicator = rootView.findViewById(R.id.account_loading_indicator);
        submitButton = rootView.findViewById(R.id.account_submit_button);
        registerButton = rootView.findViewById(R.id.account_register_button);
        cancelButton = rootView.findViewById(R.id.account_cancel_button);
        otherProvidersLabel = rootView.findViewById(R.id.account_other_providers_label);
        otherProvidersList = rootView.findViewById(R.id.account_other_providers_list);
    }

    public View getRoot() {
        return rootView;
    }

    public static LoginBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent gives layout params without attaching. Attaching through addView returns the
        // layout's own root, where inflate with attach would return parent.
        View root = inflater.inflate(R.layout.account_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The binding wraps the new root whether or not it was attached.
        return new LoginBinding(root);
    }
}
