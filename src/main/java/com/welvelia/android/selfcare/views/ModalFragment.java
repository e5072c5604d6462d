/*
 * Base for fragments shown as full-screen modals or bottom sheets, configured by boolean flags
 * that the static put helpers write into a bundle and the is and has helpers read back from the
 * navigation data. createModalLayout builds a vertical root holding a toolbar and the given
 * content layout. onViewCreated then wires the toolbar, busy indicator, back key and close button
 * and applies window insets, unless the no-content flag is set. While the fragment is resumed, the
 * activity's main container, app bar and drawer are hidden from accessibility, and onPause
 * restores them. Back and close both pop the back stack through navigator, each only when its
 * matching flag is set.
 */
package com.welvelia.android.selfcare.views;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.platform.ComposeView;
import androidx.core.graphics.Insets;
import androidx.core.math.MathUtils;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import core.LayoutIds;
import app.resources.ResourceIds;
import app.resources.ViewIds;

import java.util.Optional;

import app.task.TaskListener;

import org.slf4j.Logger;

/**
 * Base class for an modal full screen fragment.
 *
 */
public abstract class ModalFragment extends BaseSelfcareFragment implements BackPressHandler {

    // Constants
    private final static Logger LOG2 = org.slf4j.LoggerFactory.getLogger(ModalFragment.class);

    /**
     * Set by findToolbar and setupToolbar from the inflated view; onDestroyView nulls the toolbar
     * and busy indicator, while closeButton keeps its reference with its listener removed.
     */
    protected Toolbar toolbar;
    protected View closeButton;
    protected TaskListener busyIndicator;


    /**
     * Each put helper creates a bundle when given null and returns the same bundle after filling
     * it, so calls can be chained; all four set bk_modal_fragment.
     */
    public static Bundle putModalArgs(Bundle arguments) {
        if (arguments == null) {
            arguments = new Bundle();
        }
        arguments.putBoolean("bk_modal_fragment", true);
        return arguments;
    }

    public static Bundle putModalNoContentArgs(Bundle arguments) {
        if (arguments == null) {
            arguments = new Bundle();
        }
        arguments.putBoolean("bk_modal_fragment", true);
        // A no-content modal skips the toolbar, insets and close-button setup in onViewCreated.
        arguments.putBoolean("bk_modal_no_content", true);
        return arguments;
    }

    public static Bundle putBottomSheetArgs(Bundle arguments) {
        if (arguments == null) {
            arguments = new Bundle();
        }
        arguments.putBoolean("bk_modal_fragment", true);
        arguments.putBoolean("bk_bottom_slide_fragment", true);
        return arguments;
    }

    public static Bundle putCloseBottomSheetArgs(Bundle arguments) {
        if (arguments == null) {
            arguments = new Bundle();
        }
        arguments.putBoolean("bk_modal_fragment", true);
        // The close flag makes hasCloseButton true, so setupToolbar shows and wires the close
        // button.
        arguments.putBoolean("bk_close_fragment", true);
        arguments.putBoolean("bk_bottom_slide_fragment", true);
        return arguments;
    }

    private void hideFromAccessibility() {
        // Hides the views behind the modal, along with their descendants, from accessibility
        // services; both ids must exist in the activity layout.
        navigator.findViewById(ViewIds.main_container).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        navigator.findViewById(ViewIds.main_app_bar).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        View drawerView = navigator.getDrawerLayout();
        if (drawerView != null) {
            drawerView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        }
    }

    private void restoreAccessibility() {
        navigator.findViewById(ViewIds.main_container).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
        navigator.findViewById(ViewIds.main_app_bar).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
        DrawerLayout drawerView = navigator.getDrawerLayout();
        if (drawerView != null) {
            drawerView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
            // Also undoes the drawer focus blocking that onViewCreated applied.
            drawerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        }
    }

    public static boolean isBottomSlide(Bundle arguments) {
        // A missing key reads as false, so a null bundle or an absent flag both mean the flag is
        // not set.
        return arguments != null && arguments.getBoolean("bk_bottom_slide_fragment");
    }

    public static boolean isCloseFragment(Bundle arguments) {
        return arguments != null && arguments.getBoolean("bk_close_fragment");
    }

    public static boolean isModal(Bundle arguments) {
        return arguments != null && arguments.getBoolean("bk_modal_fragment");
    }

    public static boolean hasNoContent(Bundle arguments) {
        return arguments != null && arguments.getBoolean("bk_modal_no_content");
    }

    protected void setupBackKeyListener(View rootView) {
        // The root must be focusable and hold focus to receive key events, or the listener bound
        // below never fires.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        bindBackKeyListener(rootView);
    }

    protected void bindBackKeyListener(View container) {
        container.setOnKeyListener((view, keyCode, event) -> {
            // You can put this check if you do not want to handle other types of events.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                // Only the key release is handled, so one press calls onBackPressed once rather
                // than on both down and up.
                return onBackPressed();
            }
            return false;
        });
    }

    protected Optional<String> getSubtitle() {
        return Optional.empty();
    }

    protected void setupToolbar(View rootView) {
        // The toolbar, the busy indicator (the modal_busy_indicator view, cast to TaskListener)
        // and the back key are set up only when the navigation data is modal; the close button
        // depends on its own flag.
        if (isModalMode()) {
            // Setup toolbar
            if (toolbar != null) {
                toolbar.setTitle(getTitle());
                getSubtitle().ifPresent(toolbar::setSubtitle);
                // The navigation icon routes to onBackPressed, which pops only in modal mode.
                toolbar.setNavigationOnClickListener(v -> onBackPressed());
                toolbar.setTouchscreenBlocksFocus(false);
                toolbar.setNavigationContentDescription(ResourceIds.toolbar_navigation_description);
            }

            // Setup busy indicator
            busyIndicator = (TaskListener) rootView.findViewById(ViewIds.modal_busy_indicator);

            setupBackKeyListener(rootView);
        }
        if (hasCloseButton()) {
            closeButton = rootView.findViewById(ViewIds.modal_close_button);
            if (closeButton != null) {
                closeButton.setVisibility(View.VISIBLE);
                closeButton.setOnClickListener(v -> onCloseClicked());
            }
        }
    }

    protected void findToolbar(View rootView) {
        toolbar = rootView.findViewById(ViewIds.modal_toolbar);
    }

    protected boolean hasCloseButton() {
        // Reads the flags from getNavigationData, not from the top-level arguments.
        return isCloseFragment(getNavigationData());
    }

    protected boolean isModalMode() {
        return isModal(getNavigationData());
    }

    public boolean onCloseClicked() {
        if (hasCloseButton()) {
            // Returns the result of navigator.popBackStackSafely, or false when the close flag is
            // absent.
            return navigator.popBackStackSafely();
        }
        return false;
    }

    @Override
    public boolean onBackPressed() {
        if (isModalMode()) {
            return navigator.popBackStackSafely();
        }
        return false;
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearListeners();
        if (toolbar != null) {
            toolbar = null;
        }
        if (busyIndicator != null) {
            busyIndicator = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume, so the background stays hidden from accessibility only while this
        // modal is resumed.
        restoreAccessibility();
    }

    @Override
    public void onResume() {
        super.onResume();
        hideFromAccessibility();
    }

    @Override
    public void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (navigator.getDrawerLayout() != null) {
            // Blocks focus inside the drawer behind the modal; restoreAccessibility reopens it in
            // onPause.
            navigator.getDrawerLayout().setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }

        // A no-content modal stops here, after the drawer focus change but before toolbar and
        // inset handling.
        if (hasNoContent(getNavigationData())) {
            return;
        }

        findToolbar(view);
        setupToolbar(view);

        // Relies on the createModalLayout shape: v is a LinearLayout containing modal_toolbar, and
        // child 1 is the content.
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());

            View toolbarView = ((LinearLayout) v).findViewById(ViewIds.modal_toolbar);
            // The toolbar takes the left, top and right insets of the system bars and display
            // cutout.
            toolbarView.setPadding(insets.left, insets.top, insets.right, 0);

            Insets imeInsets = windowInsets.getInsets(WindowInsetsCompat.Type.ime());
            // A positive bottom IME inset selects keyboard padding below instead of the system bar
            // inset.
            int hiddenImeHeight = MathUtils.clamp(imeInsets.bottom, 0, Integer.MAX_VALUE);

            View contentView = ((LinearLayout) v).getChildAt(1);
            // Compose content and the two legacy content ids get no padding here; the insets are
            // passed on with the top inset removed, and those views handle the rest.
            if (contentView instanceof ComposeView) {
                return windowInsets.inset(0, insets.top, 0, 0);
            }
            if (contentView.getId() == ViewIds.legacy_content_view || contentView.getId() == ViewIds.legacy_content_container) {
                return windowInsets.inset(0, insets.top, 0, 0);
            }
            // Otherwise the content is padded at the bottom by the IME inset when it is positive,
            // else by the bar inset, and the insets are consumed; for example, a bar inset of 48
            // with an IME inset of 800 gives a bottom padding of 800.
            if (hiddenImeHeight > 0) {
                contentView.setPadding(insets.left, 0, insets.right, hiddenImeHeight);
            } else {
                contentView.setPadding(insets.left, 0, insets.right, insets.bottom);
            }
            return WindowInsetsCompat.CONSUMED;
        });
    }
    /**
     * Inflates a modal layout.
     * The root view is a linear layout with a modal toolbar and a placeholder for the content view.
     *
     * @param inflater           The layout inflater
     * @param container          The container
     * @param savedInstanceState The previous instance state
     * @param viewId             The content view identifier
     * @return The inflated modal layout
     */
    public View createModalLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, int viewId) {
        // Calls the superclass onCreateView and discards its return value; the LinearLayout built
        // below is returned instead.
        super.onCreateView(inflater, container, savedInstanceState);

        // Build a linear layout used as fragment root view
        LinearLayout rootView = new LinearLayout(this.getContext());
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // Apply accessibility hacks
        rootView.setFocusable(false);
        // Neither the root nor the content takes focus itself, while their descendants still can.
        rootView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

        // Inflate the toolbar layout
        rootView.addView(inflater.inflate(LayoutIds.view_toolbar, container, false));

        // Inflate the provided layout
        View contentView = inflater.inflate(viewId, container, false);
        // Apply accessibility hacks
        contentView.setFocusable(false);
        // The toolbar is added first and the content second, which matches the insets listener's
        // getChildAt(1).
        rootView.addView(contentView);

        return rootView;
    }

    /**
     * Removes listeners that reference this fragment, so the toolbar and close button stop calling
     * into it after the view is gone.
     */
    protected void clearListeners() {
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(null);
        }
        if (closeButton != null) {
            closeButton.setOnClickListener(null);
        }
    }

    /**
     * Does nothing while busyIndicator is null: outside modal mode, before setupToolbar, and after
     * onDestroyView.
     */
    public void setBusy(boolean busy) {
        if (busyIndicator != null) {
            if (busy) {
                busyIndicator.onActive();
            } else {
                busyIndicator.onInactive();
            }
        }
    }

    @Override
    protected void applyInitialData() {
        super.applyInitialData();
        // For a modal fragment where canGoBack is true, navigation tracking is handed to the data
        // cache's executor instead of running inline.
        if (isModalMode() && canGoBack()) {
            app.getDataCache().getExecutor().execute(() -> {
                // Track navigation event asynchronously
                trackNavigation(getNavigationKey(), getNavigationData());
            });
        }
    }

}
