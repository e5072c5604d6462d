/*
 * Holds a tutorial page's root frame, its two images and its progress bar, all found once from the
 * layout, so callers use fields instead of calling findViewById.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.welvelia.android.redmoncompte.R;

/**
 * View binding of res/layout/start_fragment_tutorial_image.xml (a tutorial page), written by hand
 * since this build generates no view bindings.
 */
public final class FragmentTutorialImageBinding {

    private final FrameLayout rootView;

    public final ImageView primaryImage;

    public final ImageView secondaryImage;

    public final ProgressBar progressBar;

    private FragmentTutorialImageBinding(FrameLayout rootView, ImageView primaryImage,
                                         ImageView secondaryImage, ProgressBar progressBar) {
        this.rootView = rootView;
        this.primaryImage = primaryImage;
        this.secondaryImage = secondaryImage;
        this.progressBar = progressBar;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and attachToRoot false, so the caller adds getRoot() to a container
     * itself, and the XML root's layout_ attributes are not applied.
     */
    public static FragmentTutorialImageBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.start_fragment_tutorial_image, null, false));
    }

    public static FragmentTutorialImageBinding bind(View rootView) {
        // The cast throws when the layout's root is not a FrameLayout, while a missing id leaves
        // that field null rather than failing here.
        return new FragmentTutorialImageBinding((FrameLayout) rootView,
                rootView.findViewById(R.id.tutorialPrimaryImage),
                rootView.findViewById(R.id.tutorialSecondaryImage),
                rootView.findViewById(R.id.tutorialProgressBar));
    }
}
