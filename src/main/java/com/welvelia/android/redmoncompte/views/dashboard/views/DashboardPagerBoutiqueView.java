package com.welvelia.android.redmoncompte.views.dashboard.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvelia.android.redmoncompte.R;
import com.welvelia.android.selfcare.views.dashboard.views.DashboardPagerView;

import fi.BoutiqueItem;

import org.slf4j.LoggerFactory;

/**
 * Vue de l'affichage du module Boutique dans la Dashboard pager
 */
public class DashboardPagerBoutiqueView extends DashboardPagerView {

	static {
		LoggerFactory.getLogger(DashboardPagerBoutiqueView.class);
	}

	/**
	 * Le conteneur des boutons
	 */
	private ViewGroup buttonContainer;

	/**
	 * Constructor
	 */
	public DashboardPagerBoutiqueView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Notification de fin d'inflation
	 */
	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		buttonContainer = (ViewGroup) findViewById(R.id.dashboard_boutique_buttons);
	}

	/**
	 * Every param must be a BoutiqueItem, one button per item, in order.
	 */
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	@Override
  public void setData(Object... params) {
		// Check paramètres
		if (params == null || params.length == 0) {
			// Null or empty input shows the unavailable message and drops click handling; buttons
			// from an earlier call are left in place.
			showMessageRes(R.string.dashboard_error_indispo);
			setOnClickListener(null);
		} else {
			// Vider le container
			buttonContainer.removeAllViews();

			// Pour chaque élément, ajout de bouton
			for(int i = 0; i < params.length; i++) {
				// Any element of another type throws ClassCastException.
				BoutiqueItem item = (BoutiqueItem) params[i];
				// Création de la vue button
				View view = LayoutInflater.from(getContext()).inflate(R.layout.dashboard_pager_module_boutique_item, buttonContainer, false);
				TextView buttonTextView = (TextView) view.findViewById(R.id.dashboard_boutique_link_item);
				buttonTextView.setText(item.title);
				// The icon goes in the top slot, which is index 1 of getCompoundDrawables below.
				buttonTextView.setCompoundDrawablesWithIntrinsicBounds(0, item.iconRes, 0, 0);
				// Si niveau API >= 23
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					// From API 23 the tint is set on the view; older versions tint the drawable
					// itself with SRC_ATOP.
					buttonTextView.setCompoundDrawableTintList(ColorStateList.valueOf(getResources().getColor(R.color.dashboard_boutique_icon_tint)));
				} else {
					Drawable iconeSrc = buttonTextView.getCompoundDrawables()[1];
					// Null when iconRes is 0, because no top drawable was set.
					if(iconeSrc != null) {
						iconeSrc.setColorFilter(getResources().getColor(R.color.dashboard_boutique_icon_tint), PorterDuff.Mode.SRC_ATOP);
					}
				}
				view.setOnClickListener(item.clickListener);
				view.setTag(item.tag);
				// Ajout de la référence vers la page Web associée si celle-ci est défini
				if(item.linkRef != null) {
					// Stored under its own key so it does not replace the general tag set above.
					view.setTag(R.id.link_page_ref, item.linkRef);	
				}
				// Ajout de la description pour l'accessibilité
				view.setContentDescription(getContext().getString(item.title));
				// Ajout de la vue dans le container
				buttonContainer.addView(view);
			}
		}
	}

}
