/*
 * Shows a modal help screen for resetting the app, whose view is built in onCreateView and wired
 * in onViewCreated. The reset button logs the user out through the application object, passing a
 * flag computed from the switch's visibility and checked state at click time.
 */
package app.help;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.TextViewCompat;

import com.welvelia.android.selfcare.views.BaseFragment;
import com.welvelia.android.selfcare.views.ModalFragment;

import java.io.Serializable;

import app.resources.LayoutIds3;
import app.resources.ResourceIds;
import app.resources.SelfcareApplication;
import app.resources.StyleIds2;
import app.resources.ViewIds;

import org.slf4j.LoggerFactory;

public class ResetHelpFragment extends ModalFragment {

    /**
     * Kept as a field so the click listener reads the switch's current state when the button is
     * pressed, not its state when the view was built.
     */
    private SwitchCompat switchView;

    private static final org.slf4j.Logger LOG = LoggerFactory.getLogger(ResetHelpFragment.class);

    public static ResetHelpFragment newInstance(String screenPath, Bundle args, Serializable dataEntity) {

        ResetHelpFragment instance = new ResetHelpFragment();

        BaseFragment.applyArguments(instance, screenPath, args, dataEntity);

        return instance;
    }

    @Override
    protected String getScreenPath() {
        return "/help/reset";
    }

    @Override
    protected void loadContent() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return createModalLayout(inflater, container, savedInstanceState, LayoutIds3.fragment_help_reset);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // The toolbar is inherited and may be null, so the title is set only when one exists.
        if (toolbar != null) {
            toolbar.setTitle(ResourceIds.help_reset_title);
        }

        final TextView descView = view.findViewById(ViewIds.help_reset_description);

        // The description resource is a format string; its three arguments are filled in this
        // order from three other string resources.
        descView.setText(
                getResources().getString(ResourceIds.help_reset_description, getResources().getString(ResourceIds.help_reset_nb_lower), getResources().getString(ResourceIds.help_reset_nb_message), getResources().getString(ResourceIds.help_reset_tech))
        );

        switchView = view.findViewById(ViewIds.help_reset_switch);

        // OR-ing the flag adds subpixel text rendering while keeping every paint flag the switch
        // already has.
        switchView.setPaintFlags(switchView.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);

        TextViewCompat.setTextAppearance(switchView, StyleIds2.SwitchTextAppearance);

        final View resetBtn = view.findViewById(ViewIds.help_reset_button);

        final ResetHelpFragment fragment = this;

        resetBtn.setOnClickListener(v -> {

            // A hidden switch counts as unchecked, so clean is true only when the switch is both
            // visible and checked.
            final boolean clean = (fragment.switchView.getVisibility() == View.VISIBLE && fragment.switchView.isChecked());
            final SelfcareApplication app = (SelfcareApplication) fragment.requireActivity().getApplicationContext();

            // The flag is the inverse of clean: visible and checked passes false, while unchecked
            // or hidden passes true.
            app.logoutUser(!clean);
        });
    }
}
