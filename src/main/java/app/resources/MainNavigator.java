/*
 * Drives fragment navigation inside the main activity. showFragment replaces the content container
 * and pushes a back-stack entry keyed by path, while the constructor and a back-stack listener
 * keep currentFragment in step with what the container holds. Lookup asks the FragmentRouter first
 * and FragmentManager tags second; creation reuses a tagged fragment before asking the router.
 * Routes starting with "/_" or "/dashboard_not_connected" go to handleRoute instead of becoming
 * screens. onBackPressed tries, in order: a Flutter screen's own handling, dispatcher callbacks,
 * closing the drawer, then the fragment's BackPressHandler.
 */
package app.resources;

import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import app.host.FlutterHostFragment;
import app.webview.LinkBuilder;

import com.welvelia.android.selfcare.data.controller.StatisticsTracker;
import com.welvelia.android.selfcare.views.BackPressHandler;
import com.welvelia.android.selfcare.views.BaseFragment;
import com.welvelia.android.selfcare.views.FragmentRouter;
import com.welvelia.android.selfcare.views.ModalFragment;

import io.flutter.embedding.android.FlutterFragment;

public class MainNavigator implements NavigationController {

    protected static final org.slf4j.Logger log = org.slf4j.LoggerFactory.getLogger(MainNavigator.class);

    protected MainActivity activity;
    protected FragmentRouter menuView;
    protected int containerId;
    protected FragmentManager fragmentManager;
    /**
     * Set by the constructor, showFragment and the back-stack listener; it stays null until the
     * container has held a fragment.
     */
    protected Fragment currentFragment;

    /**
     * Boolean Flag to indicate if manual back navigation is disabled or not.
     */
    protected boolean backEnabled = true;

    protected boolean handlingBack = false;


    /**
     * Default constructor.
     *
     * @param activity    the current activity
     * @param menuView    the menu access
     * @param contentView the id of the content container
     */
    public MainNavigator(final MainActivity activity, FragmentRouter menuView, int contentView) {
        this.activity = activity;
        this.menuView = menuView;
        this.containerId = contentView;

        // fragment manager
        fragmentManager = activity.getSupportFragmentManager();
        // A screen the recreated activity restored is the current one.
        currentFragment = fragmentManager.findFragmentById(containerId);
        // When an entry is popped, the container shows a different fragment, and reading it back
        // here keeps currentFragment accurate; a null result leaves the previous value in place.
        fragmentManager.addOnBackStackChangedListener(() -> {
            fragmentManager.getBackStackEntryCount();

            Fragment f = fragmentManager.findFragmentById(containerId);

            if (f != null) {
                currentFragment = f;
            }
        });
    }

    /**
     * Track screen name if the path wasn't tracked before
     *
     * @param path   The path
     * @param params The transmitted parameters
     */
    private void trackScreen(String path, Bundle params) {


        // These paths are not tracked
        if ((path != null) && !path.startsWith("/tab/conso_factures") && !path.equals("/conso") && !path.equals("/factures") && !path.startsWith("/dashboard/pager")
                && !path.startsWith("/tab/offre_equip_service") && !path.equals("/offre") &&
                !path.equals("/mobile") && !path.equals("/equipement") && !path.equals("/gestion") && !path.equals("/perso/edition/contact") && !path.equals("/conso/roaming") && !path.startsWith("/jalsarel/customize_wifi") && !path.startsWith("/jalsarel/customize_wifi/edition")) {

            // Example: "/webview/x" passes the exclusion list above, gets the tag "webview" and
            // takes its category from LinkBuilder; "/activation/offre" is tagged as the activation
            // list.
            final SelfcareApplication app = (SelfcareApplication) activity.getApplication();
            String tag = StatisticsTracker.formatPath(path);
            String cat = null;

            // "/assistance/chat" with "/assistance" removed is "/chat", so the tag is
            // formatPath("/chat").
            if (path.equals("/assistance/chat")) {
                tag = StatisticsTracker.formatPath("/assistance/chat".replace("/assistance", ""));
            } else if (path.equals("/assistance/speedtest")) {
                // Gives the same tag as the default above, because path already equals this
                // string.
                tag = StatisticsTracker.formatPath("/assistance/speedtest");
            } else if (path.startsWith("/webview")) {
                cat = LinkBuilder.urlFromPath(path, params);
                tag = "webview";
            } else if (path.equals("/conso/paiement_tiers")) {
                cat = "abos";
            } else if (path.equals("/activation") || path.equals("/activation/offre")) {
                tag = StatisticsTracker.formatPath("/activation/list");
            } else if (path.startsWith("/activation/guest")) {
                // Must come before the generic "/activation" branch so that guest paths keep their
                // own tag instead of becoming the timeline.
                tag = StatisticsTracker.formatPath(path);
            } else if (path.startsWith("/activation") || path.startsWith("/activation/offre")) {
                // Any other "/activation" path, for example "/activation/step2", is tagged as the
                // timeline.
                tag = StatisticsTracker.formatPath("/activation/timeline");
            }

            // cat stays null except for webview paths and "/conso/paiement_tiers".
            app.getController().getStatisticsTracker().sendCustomEvent("view", tag, cat);

        }
    }

    /**
     * Display the given fragment in the content area.
     *
     * @param f    the fragment to display
     * @param path the navigation key (format uri)
     * @param p    the navigation arguments
     */
    @Override
    public void showFragment(final Fragment f, final String path, final Bundle p) {

        // The enter, exit, pop-enter and pop-exit animations alternate the attrIconColor and
        // attrBackgroundColor ids. The path serves as both the fragment tag, which lets
        // findFragment and createFragment locate the fragment later, and the back-stack entry
        // name.
        FragmentTransaction transaction = fragmentManager.beginTransaction().setCustomAnimations(AttrIds.attrIconColor, AttrIds.attrBackgroundColor, AttrIds.attrIconColor, AttrIds.attrBackgroundColor).replace(containerId, f, path).addToBackStack(path);

        // Commits even after the activity has saved its state, so the change may be lost if the
        // activity is restored from that state; the commit also runs later, not immediately.
        transaction.commitAllowingStateLoss();


        // Set right away instead of waiting for the listener, so getCurrentRoute and onBackPressed
        // see the new fragment at once.
        currentFragment = f;

        final MainNavigator self = this;

        final SelfcareApplication app =
                (SelfcareApplication) activity.getApplication();

        // Tracking is handed to the data cache's executor, and only BaseFragment screens whose
        // canGoBack() returns true are tracked.
        app.getDataCache().getExecutor().execute(new Runnable() {
            @Override
            public void run() {

                if (f instanceof BaseFragment) {
                    if (((BaseFragment) f).canGoBack()) {
                        self.trackScreen(path, p);
                    }
                }
            }
        });

    }

    /**
     * Find a Fragment by its navigation key.
     *
     * @param key the navigation key
     */
    @Override
    public Fragment findFragment(final String key) {

        // A fragment known to the router takes priority over a tagged one; the result is null when
        // neither knows the key.
        Fragment fragment = menuView.getFragment(key);

        if (fragment == null) {


            fragment = fragmentManager.findFragmentByTag(key);

        }

        return fragment;
    }

    /**
     * Get the Fragment for the navigation path, creating it if needed.
     *
     * @param key  the navigation key (format uri)
     * @param args the navigation arguments
     * @return the Fragment for the given navigation key
     */
    @Override
    public Fragment createFragment(final String key, Bundle args) {

        // A fragment already added under this tag is reused instead of building a new one. For a
        // modal fragment, putModalArgs is applied to the incoming args, which this method does not
        // attach to the reused fragment.
        Fragment existing = fragmentManager.findFragmentByTag(key);

        if (existing != null) {

            if (existing instanceof ModalFragment) {
                ModalFragment.putModalArgs(args);
            }

            return existing;
        }

        // The router builds a fragment only when no tagged one exists.
        return menuView.createFragment(key, args);

    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        // With back disabled, even the toolbar home button is ignored and reported as unhandled.
        if (!this.isBackEnabled()) {
            return false;
        }
        switch (item.getItemId()) {
            // The home/up button is treated as a back press.
            case android.R.id.home: {
                return this.onBackPressed();
            }
            default: {
                return false;
            }
        }
    }

    /**
     * @return the currently visible Fragment
     */
    @Override
    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    @Override
    public boolean isNavigationPath(String path) {
        // Example: "/_buddy" and "/dashboard_not_connected/x" qualify; "/dashboard" and null do
        // not.
        return (path != null)
                && ((path.startsWith("/_")) || path.startsWith("/dashboard_not_connected"));
    }

    @Override
    public String getCurrentRoute() {
        Fragment f = this.currentFragment;

        // Returns null when no fragment is current or when it is neither of these two types.
        if (f instanceof BaseFragment) {
            return ((BaseFragment) f).getNavigationKey();
        } else if (f instanceof FlutterHostFragment) {
            return ((FlutterHostFragment) f).getPageName();
        }

        return null;
    }

    @Override
    public void handleRoute(String route) {
        // The widget route is compared exactly and the other routes by prefix; a route that
        // matches none does nothing, and a null route throws here.
        if (route.equals("/_widget")) {
            final MainNavigator self = this;
            // Adding the widget waits one second, and Handler() binds to the calling thread's
            // looper, so this must run on a thread that has one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    self.activity.addWidget();
                }
            }, 1000L);
        } else if (route.startsWith("/_openbrowser/")) {
            activity.openBrowserLink(route);
        } else if (route.startsWith("/_buddy")) {
            activity.openDrawer();
        } else if (route.startsWith("/dashboard_not_connected")) {
            SelfcareApplication application = (SelfcareApplication) activity.getApplication();

            application.logout();

            application.onSessionReset();

            activity.clearBackStack(true);

            activity.navigateToView("/dashboard/pager/not_connected", null);
        }
    }

    @Override
    public FragmentRouter getContentView() {
        return menuView;
    }

    public boolean isBackEnabled() {
        return backEnabled;
    }

    @Override
    public boolean onBackPressed() {
        // For a Flutter screen, the decision waits until the activity's fab LiveData delivers a
        // value, and the press is reported as handled right away. observeForever delivers an
        // already-set value at once, and the observer removes itself after its first value, so
        // each press acts only once.
        if (this.currentFragment instanceof FlutterFragment) {
            final LiveData<Boolean> fabLiveData = activity.getFabLiveData();
            fabLiveData.observeForever(new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean hasCallBack) {
                    // true lets Flutter handle back itself; false pops the native back stack.
                    if (hasCallBack) {
                        ((FlutterFragment) currentFragment).onBackPressed();
                    } else {
                        activity.popBackStackSafely();
                    }
                    fabLiveData.removeObserver(this);

                }
            });
            return true;
        }
        // Dispatcher callbacks are used only when the back stack holds more than one entry, so the
        // last screen falls through to the checks below.
        if (activity.getOnBackPressedDispatcher().hasEnabledCallbacks() && activity.getSupportFragmentManager().getBackStackEntryCount() > 1) {
            activity.getOnBackPressedDispatcher().onBackPressed();
            return true;
        }

        // An open start drawer consumes the press by closing.
        DrawerLayout drawerLayout = activity.getDrawerLayout();
        if (drawerLayout != null) {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
                return true;
            }

        }


        // If back is disabled, or the fragment is not a BackPressHandler, the press is reported as
        // unhandled.
        if (this.isBackEnabled()) {
            if ((this.currentFragment instanceof BackPressHandler)) {
                return ((BackPressHandler) this.currentFragment).onBackPressed();
            }
        }
        return false;
    }
}
