/*
 * Shows an invoice date and amount in a dashboard pager card, reading both from a WidgetData
 * passed as the first setData argument. onFinishInflate must run before setData, since it looks up
 * the three text views and records the date's initial gravity. When data is missing, the date view
 * is centered for the error text and then restored to that gravity. setAdditionalClickListeners
 * stores a listener that setData attaches only when both date and amount are present.
 */
package com.welvelia.android.redmoncompte.views.dashboard.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.welvelia.android.redmoncompte.R;
import com.welvelia.android.selfcare.views.dashboard.views.DashboardPagerView;

import org.slf4j.LoggerFactory;

import oi.WidgetData;

/**
 * Vue de l'affichage du module Facture dans la Dashboard pager
 */
public class DashboardPagerFactureView extends DashboardPagerView {

	static {
		LoggerFactory.getLogger(DashboardPagerFactureView.class);
	}

	/**
	 * La date de la facture
	 */
	private TextView dateView;

	/**
	 * Gravité initiale de la date
	 */
	private int dateDefaultGravity;

	/**
	 * Le montant de la facture
	 */
	private TextView valueView;

  /**
   * Titre de l'item
   */
  private TextView titleView;

  /**
   * Listener additionnel
   */
  private OnClickListener clickListener;

	/**
	 * Constructor
	 */
	public DashboardPagerFactureView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Notification de fin d'inflation
	 */
	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		dateView = (TextView) findViewById(R.id.dashboard_facture_date);
		// Saved once so the success branch can undo the Gravity.CENTER applied by the error
		// branches.
		dateDefaultGravity = dateView.getGravity();
		valueView = (TextView) findViewById(R.id.dashboard_facture_value);
    titleView = (TextView) findViewById(R.id.dashboard_facture_title);
	}

  @Override
  public void setAdditionalClickListeners(OnClickListener... listeners) {
    if (listeners == null || listeners.length == 0) {
      return;
    }
    // Only the first listener is kept and later ones are ignored; a null or empty call leaves any
    // earlier listener in place.
    clickListener = listeners[0];
  }

	@Override
	public void setData(Object... params) {
		// With no arguments the card shows the generic unavailable message and stops reacting to
		// clicks.
		if(params == null || params.length == 0) {
			showMessageRes(R.string.dashboard_error_indispo);
			setOnClickListener(null);
		} else {
      Object subscriberId = params.length >= 1 ? params[0] : null;
      // Any first argument that is not a WidgetData, including null, falls to the
      // invoice-unavailable branch below.
      if (subscriberId != null && subscriberId instanceof WidgetData) {
        WidgetData widgetData = (WidgetData) subscriberId;
        widgetData.load(getContext());
        String factureDate = widgetData.getDate();
        String amount = widgetData.getValue();
        // TextUtils.isEmpty is true for both null and "", so a missing date or a missing amount
        // hides the amount and shows the unavailable text.
        if (TextUtils.isEmpty(factureDate) || TextUtils.isEmpty(amount)) {
          dateView.setText(R.string.dashboard_error_facture_not_available);
          dateView.setGravity(Gravity.CENTER);
          dateView.setVisibility(View.VISIBLE);
          valueView.setVisibility(View.GONE);
          titleView.setVisibility(View.VISIBLE);
        } else {
          // The date is inserted into a formatted string resource rather than shown raw.
          dateView.setText(getResources().getString(R.string.dashboard_facture_date, factureDate));
          dateView.setGravity(dateDefaultGravity);
          valueView.setText(amount);
          titleView.setVisibility(View.VISIBLE);
          dateView.setVisibility(View.VISIBLE);
          valueView.setVisibility(View.VISIBLE);
          // Clicks are enabled only here, once valid invoice data is displayed.
          setOnClickListener(clickListener);
        }
      } else {
      	dateView.setText(R.string.dashboard_error_facture_not_available);
        dateView.setGravity(Gravity.CENTER);
      	dateView.setVisibility(View.VISIBLE);
      	valueView.setVisibility(View.GONE);
        titleView.setVisibility(View.VISIBLE);
      }
		}
	}

}
