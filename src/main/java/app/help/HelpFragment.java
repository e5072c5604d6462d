/*
 * Shows a help page whose toolbar title, background, headline and body are set in onViewCreated.
 * The navigation key given to newInstance picks one of three topics. loadContent is empty and
 * onResume only calls the base class.
 */
package app.help;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.welvelia.android.selfcare.views.BaseFragment;
import com.welvelia.android.selfcare.views.ModalFragment;

import java.io.Serializable;

import app.resources.DrawableIds2;
import app.resources.LayoutIds3;
import app.resources.ResourceIds;
import app.resources.ViewIds;

import org.slf4j.LoggerFactory;

@Deprecated
public class HelpFragment extends ModalFragment
{
   private static final org.slf4j.Logger logger = LoggerFactory.getLogger(HelpFragment.class);

   private TextView headlineView;
   private TextView bodyView;

   @Override
   protected void loadContent()
   {
   }

   @Override
   protected String getScreenPath()
   {
      return "/help";
   }

   public static HelpFragment newInstance(final String navigationKey, final Bundle initialData, final Serializable initialComponent)
   {
      HelpFragment fragment = new HelpFragment();
      BaseFragment.applyArguments(fragment, navigationKey, initialData, initialComponent);
      return fragment;
   }

   @Override
   public Bundle getInitialData()
   {
      // Callers of this method always get null, whatever initialData newInstance received.
      return null;
   }

   @Override
   public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
   {
      return createModalLayout(inflater, container, savedInstanceState, LayoutIds3.fragment_help);
   }

   @Override
   public void onResume()
   {
      super.onResume();
   }


   @Override
   public void onViewCreated(final View view, final Bundle savedInstanceState)
   {
      super.onViewCreated(view, savedInstanceState);

      headlineView = view.findViewById(ViewIds.help_headline);
      bodyView = view.findViewById(ViewIds.help_body);

      // The toolbar comes from the modal layout and may be null; the title is then skipped.
      if (toolbar != null) {
         toolbar.setTitle(ResourceIds.help_title);
      }
      // The background goes on the whole root view returned by onCreateView, not only on the text
      // area.
      view.setBackground(AppCompatResources.getDrawable(requireContext(), DrawableIds2.help_background));

      // The key must match exactly. For example, "/help/help/connect" sets the connect headline
      // and body, and any key other than the three topic paths leaves both views with the text
      // from the layout.
      final String currentPath = getNavigationKey();
      if (currentPath.equals("/help/help/discover"))
      {
         headlineView.setText(ResourceIds.help_discover_headline);
         bodyView.setText(ResourceIds.help_discover_body);
      }
      else if (currentPath.equals("/help/help/connect"))
      {
         headlineView.setText(ResourceIds.help_connect_headline);
         bodyView.setText(ResourceIds.help_connect_body);
      }
      else if (currentPath.equals("/help/help/lines"))
      {
         headlineView.setText(ResourceIds.help_lines_headline);
         bodyView.setText(ResourceIds.help_lines_body);
      }
   }
}
