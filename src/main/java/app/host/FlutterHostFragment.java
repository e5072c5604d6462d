/*
 * Hosts a Flutter screen inside MainActivity. It is built on a cached engine with texture
 * rendering, and the page name and its bundle are kept in the fragment arguments. While its view
 * exists, it hides the bottom bar, toolbar icons and floating action button and locks the drawer,
 * then unlocks the drawer when the view is destroyed. Between onResume and onPause it is
 * registered with DataObservable, and event 100 asks the activity to refresh session data.
 */
package app.host;

import accounts.BundleUtils;
import app.account.Screen;
import app.resources.MainActivity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import io.flutter.embedding.android.FlutterFragment;
import io.flutter.embedding.android.RenderMode;

import java.io.Serializable;

import observers.DataObserver;
import observers.DataObservable;

import org.slf4j.LoggerFactory;

public class FlutterHostFragment extends FlutterFragment implements DataObserver, BundleUtils.ToolbarSource
{
    protected static final org.slf4j.Logger LOG = LoggerFactory.getLogger(FlutterHostFragment.class);

    public static FlutterHostFragment newInstance(String engineId) {
        // The builder is given this class and an engine id, and its result is cast back to this
        // type; rendering goes through a texture.
        return (FlutterHostFragment) new CachedEngineBuilder(FlutterHostFragment.class,
                engineId).renderMode(RenderMode.texture).build();
    }

    public static FlutterHostFragment newInstanceWithArgs(String enginePageName, Bundle args,
                                                          Serializable serializable) {
        // The engine id is fixed, so every fragment made here uses the engine cached under
        // "flutterEngine" whatever page name is passed.
        FlutterHostFragment fragment = FlutterHostFragment.newInstance("flutterEngine");
        FlutterHostFragment.putArguments(fragment, enginePageName, args);
        return fragment;
    }

    // Stores the page name and its bundle in the fragment's arguments, reusing existing ones.
    protected static void putArguments(Fragment fragment, String enginePageName,
                                       Bundle args) {
        // Existing arguments are reused so entries already set on the fragment survive; a new
        // Bundle is only used when the fragment has none.
        Bundle arguments = new Bundle();
        if (fragment.getArguments() != null) {
            arguments = fragment.getArguments();
        }

        // A null page name or bundle leaves any earlier value under that key untouched instead of
        // clearing it.
        if (enginePageName != null) {
            arguments.putString("b_n_v", enginePageName);
        }
        if (args != null) {
            arguments.putBundle("b_n_d", args);
        }
        fragment.setArguments(arguments);
    }

    /**
     * Returns null both when the fragment has no arguments and when no page name was stored.
     */
    public String getPageName() {
        return getArguments() != null ? getArguments().getString("b_n_v") : null;
    }


    /**
     * Hides the bottom bar and toolbar icons and sets the navigation universe to "InfosPerso";
     * onCreateView hands this bundle to the activity.
     */
    public Bundle buildToolbarBundle() {
        return new BundleUtils.Builder(this)
                .putBoolean("b_bottom_bar_show", false)
                .putBoolean("b_toolbar_icons_show", false)
                .putSerializable("b_nav_univers", "InfosPerso")
                .getBundle();
    }

    /**
     * requireActivity throws if the fragment is detached, and each cast assumes the host is a
     * MainActivity. The activity chrome is changed before super creates the Flutter view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainActivity) requireActivity()).launchWhenStarted(buildToolbarBundle());
        ((MainActivity) requireActivity()).showFloatingActionButton(false);
        ((MainActivity) requireActivity()).lockDrawer();

        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onDestroyView() {
        // Unlocking here pairs with lockDrawer in onCreateView, so the drawer is locked only while
        // this view exists.
        super.onDestroyView();
        ((MainActivity) requireActivity()).unlockDrawer();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


    }
    protected  void registerObserver() {
        // Any RuntimeException from the observable is swallowed, so a failed registration never
        // breaks onResume.
        try {
            DataObservable.getInstance().registerObserver(this);
        } catch (RuntimeException e) {
        }
    }

    protected  void unregisterObserver() {
        // Failures are ignored here too, so unregistering an observer that was never registered
        // cannot break onPause.
        try {
            DataObservable.getInstance().unregisterObserver(this);
        } catch (RuntimeException e) {
        }
    }

    @Override
    public void onEvent(int id, String... vars) {
        // Only id 100 is handled and all other ids are ignored. getActivity can be null once
        // detached, so the refresh is skipped in that case.
        switch (id) {
            case 100: {
                MainActivity activity = (MainActivity) this.getActivity();
                if (activity != null) activity.refreshSessionData();
            }
        }
    }

    @Override
    public void onEventWithCode(int id, int optionId, String... params) {

    }


    @Override
    public void onPause() {
        super.onPause();
        // Unregistering on pause and registering on resume means events reach this fragment only
        // while it is resumed.
        unregisterObserver();
    }

    @Override
    public void onResume() {
        super.onResume();
        registerObserver();
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public Screen getMenu() {
        return null;
    }

}
