/*
 * Shows the app's name and version on a modal screen. newInstance attaches the navigation
 * arguments, onCreateView inflates the about layout inside the modal frame, and onViewCreated
 * binds the version view, sets the toolbar title and then fills the text from the package manager.
 * loadContent is empty, so showVersionInfo is the screen's only source of content.
 */
package app.help;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvelia.android.selfcare.views.BaseFragment;
import com.welvelia.android.selfcare.views.ModalFragment;

import java.io.Serializable;

import app.resources.LayoutIds3;
import app.resources.ResourceIds;
import app.resources.ViewIds;

import org.slf4j.LoggerFactory;

@Deprecated
public class AboutFragment extends ModalFragment
{
   private static final org.slf4j.Logger logger = LoggerFactory.getLogger(AboutFragment.class);

   private TextView versionView;

   public static AboutFragment newInstance(final String navigationKey, final Bundle initialData, final Serializable initialComponent)
   {
      AboutFragment fragment = new AboutFragment();
      BaseFragment.applyArguments(fragment, navigationKey, initialData, initialComponent);
      return fragment;
   }

   @Override
   public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
   {
      return createModalLayout(inflater, container, savedInstanceState, LayoutIds3.fragment_about);
   }


   @Override
   public void onViewCreated(final View view, final Bundle savedInstanceState)
   {
      super.onViewCreated(view, savedInstanceState);

      // Must be bound before showVersionInfo runs, because that method writes to this field
      // without a null check.
      versionView = view.findViewById(ViewIds.about_version);

      // The modal layout may have no toolbar; in that case the title is simply not set.
      if (toolbar != null) {
         toolbar.setTitle(ResourceIds.about_title);
      }

      showVersionInfo();
   }

   private void showVersionInfo()
   {
      final Context context = this.requireContext();
      final Resources resources = context.getResources();
      String versionInformation;
      try
      {
         final PackageManager pm = context.getPackageManager();
         final PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
         // The format string gets three values in order: the app label read from its label
         // resource, the version name, and an extra string resource.
         versionInformation = resources.getString(ResourceIds.about_version_format, resources.getString(packageInfo.applicationInfo.labelRes), packageInfo.versionName, resources.getString(ResourceIds.about_version_extra));
      }
      catch (PackageManager.NameNotFoundException e)
      {
         // If the own package cannot be found, the format string is shown without any arguments.
         versionInformation = resources.getString(ResourceIds.about_version_format);
      }
      versionView.setText(versionInformation);
   }

   @Override
   protected void loadContent()
   {
   }

   @Override
   protected String getScreenPath()
   {
      return "/help/about";
   }
}
