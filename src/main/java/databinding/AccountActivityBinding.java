package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.welvelia.android.redmoncompte.R;

/**
 * View binding of res/layout/account_activity.xml (the add-account activity: its toolbar above the
 * navigation host of its screens), written by hand since this build generates no view bindings.
 */
public final class AccountActivityBinding {

    private final LinearLayout rootView;

    public final Toolbar toolbar;

    private AccountActivityBinding(LinearLayout rootView, Toolbar toolbar) {
        this.rootView = rootView;
        this.toolbar = toolbar;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static AccountActivityBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.account_activity, null, false));
    }

    public static AccountActivityBinding bind(View rootView) {
        return new AccountActivityBinding((LinearLayout) rootView, rootView.findViewById(R.id.toolbar));
    }
}
