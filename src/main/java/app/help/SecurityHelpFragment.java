/*
 * Shows a modal help screen about security and privacy, whose layout is inflated in onCreateView
 * through createModalLayout and then wired in onViewCreated. The privacy link opens a web page
 * chosen from the current colour scheme in whatever app handles the view intent. The description
 * is filled from a format string, and two headings are flagged for accessibility services.
 */
package app.help;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.welvelia.android.selfcare.views.BaseFragment;
import com.welvelia.android.selfcare.views.ModalFragment;

import java.io.Serializable;

import app.resources.LayoutIds3;
import app.resources.ResourceIds;
import app.resources.ViewIds;

import app.config2.UiConstants;
import brand.Brand;

import org.slf4j.LoggerFactory;

public class SecurityHelpFragment extends ModalFragment {

    private static final org.slf4j.Logger LOG = LoggerFactory.getLogger(SecurityHelpFragment.class);

    /**
     * Both views are assigned only in onViewCreated, so they stay null until the view has been
     * created.
     */
    protected View privacyLink;
    protected TextView descriptionView;

    public static SecurityHelpFragment newInstance(String screenPath, Bundle args, Serializable dataEntity) {

        SecurityHelpFragment instance = new SecurityHelpFragment();

        BaseFragment.applyArguments(instance, screenPath, args, dataEntity);

        return instance;
    }

    @Override
    protected String getScreenPath() {
        return "/help/security";
    }

    @Override
    protected void loadContent() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        if (toolbar != null) {
            toolbar.setTitle(ResourceIds.help_security_title);
        }

        privacyLink = view.findViewById(ViewIds.help_security_privacy_link);

        privacyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The scheme is compared against two brand constants, and any other value,
                // including null, falls back to the general page, since equals on the constant
                // side does not throw on null.
                String url = null;

                // The privacy page depends on the brand of the app
                if (Brand.SFR_MON_COMPTE.equals(UiConstants.colorScheme)) {
                    url = "https://c.operator.example/MCappConfidentialite";
                } else if (Brand.RED_ET_MOI.equals(UiConstants.colorScheme)) {
                    url = "https://c.operator.example/RedappConfidentialite";
                } else {
                    url = "https://www.operator.example/securite-confidentialite.html";
                }

                // An ACTION_VIEW intent with the parsed URI lets the system choose which installed
                // app shows the page.
                Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

                // The exception is swallowed, so when no app can handle the link the click
                // silently does nothing.
                try {
                    // requireActivity throws IllegalStateException if the fragment is no longer
                    // attached when the click arrives.
                    requireActivity().startActivity(myIntent);
                }
                catch (ActivityNotFoundException e) {
                    // no application can open the link
                }
            }
        });

        descriptionView = (TextView) view.findViewById(ViewIds.help_security_description);

        // The description is a format string with one argument, taken from a second string
        // resource.
        descriptionView.setText(getString(ResourceIds.help_security_description, getString(ResourceIds.help_security_description_param)));

        // Marking these views as headings lets screen readers jump between the two sections.
        ViewCompat.setAccessibilityHeading(view.findViewById(ViewIds.help_security_heading_first), true);
        ViewCompat.setAccessibilityHeading(view.findViewById(ViewIds.help_security_heading_second), true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return createModalLayout(inflater, container, savedInstanceState, LayoutIds3.fragment_help_security);
    }
}
