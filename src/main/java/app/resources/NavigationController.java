package app.resources;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.welvelia.android.selfcare.views.FragmentRouter;

/**
 * Routes navigation keys, formatted as URI paths, to fragments and handles special routes and back
 * presses.
 */
public interface NavigationController {
    /**
     * Make the given Fragment visible to the user.
     * @param fragment the Fragment to access
     * @param key the navigation key
     * @param args the navigation arguments
     */
    public void showFragment(Fragment fragment, String key, Bundle args);

    /**
     * Find a Fragment by its navigation key.
     * @param key the navigation key
     * @return the Fragment, or null
     */
    public Fragment findFragment(String key);

    /**
     * Get the Fragment for the navigation path, creating it if needed.
     * @param key the navigation key
     * @param args the navigation arguments
     * @return the Fragment for the given navigation key
     */
    Fragment createFragment(String key, Bundle args);

    /**
     * Returns true when the item was consumed.
     */
    public boolean onMenuItemSelected(MenuItem item);

    /**
     * @return the currently visible Fragment
     */
    public Fragment getCurrentFragment();

    /**
     * Indicates whether the given path can be processed by this navigator.
     * @param path the path, formatted as a uri
     * @return true if the path can be handled by this navigator
     */
    boolean isNavigationPath(String path);

    public String getCurrentRoute();

    /**
     * Acts on routes accepted by isNavigationPath.
     */
    public void handleRoute(String route);

    public FragmentRouter getContentView();

    /**
     * Returns true when the back press was consumed and default handling should not run.
     */
    public boolean onBackPressed();
}
