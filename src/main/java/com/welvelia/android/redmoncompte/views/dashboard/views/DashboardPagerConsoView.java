package com.welvelia.android.redmoncompte.views.dashboard.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.welvelia.android.redmoncompte.R;
import com.welvelia.android.selfcare.views.dashboard.views.DashboardPagerConsoViewAbstract;

import java.util.List;

import fj.Line;

import org.slf4j.LoggerFactory;

import oi.ConsoItem;
import oi.ConsoKey;
import oi.WidgetData;

/**
 * Vue de l'affichage du module Conso dans la Dashboard pager
 */
public class DashboardPagerConsoView extends DashboardPagerConsoViewAbstract {

	static {
		LoggerFactory.getLogger(DashboardPagerConsoView.class);
	}

	/**
	 * Ligne 1
	 */
	private ViewGroup firstLine;

	/**
	 * Ligne 2
	 */
	private ViewGroup secondLine;

	/**
	 * Ligne 3
	 */
	private ViewGroup thirdLine;

  /**
   * Listener additionnel
   */
  private OnClickListener additionalClickListener;

	/**
	 * Constructeur
	 * 
	 * @param context Le contexte
	 * @param attrs Les attributs
	 */
	public DashboardPagerConsoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		firstLine = (ViewGroup) findViewById(R.id.dashboard_conso_first_line);
		secondLine = (ViewGroup) findViewById(R.id.dashboard_conso_second_line);
		thirdLine = (ViewGroup) findViewById(R.id.dashboard_conso_third_line);
	}

  @Override
  public void setAdditionalClickListeners(OnClickListener... listeners) {
    // Null or empty keeps the previous listener; only the first listener is used.
    if (listeners == null || listeners.length == 0) {
      return;
    }
    additionalClickListener = listeners[0];
  }

	/**
	 * params[0] is read as a Line and params[1] as a WidgetData. When the loaded list is not
	 * empty, params[0] must be a Line, because its type is read without a null check.
	 */
	@Override
	public void setData(Object... params) {
		// Paramètres
		if(params == null || params.length == 0) {
			showMessageRes(R.string.dashboard_error_indispo);
			setOnClickListener(null);
		} else {
			// Récupération des paramètres
			Object subId1 = params.length >= 1 ? params[0] : null;
			// A single param leaves subId2 null, which leads to the error row.
			Object subId2 = params.length >= 2 ? params[1] : null;
			// Paramètre de souscription
			Line line = subId1 instanceof Line? (Line) subId1 : null;
			// Nettoyage des vue
			firstLine.removeAllViews();
			secondLine.removeAllViews();
			thirdLine.removeAllViews();
			// Liste des consommations
			List<ConsoItem> consoList = null;
			// Conso
			if(subId2 != null && subId2 instanceof WidgetData){
				// Chargement des données
				WidgetData widgetData = (WidgetData) subId2;
        widgetData.load(getContext());
				// Récupérer la liste des consommations
				consoList = widgetData.getItems();
				// Si la liste n'est pas vide
				if(consoList.size() > 0) {
					// The rows are made visible and the listener attached only on this path; the
					// error paths leave both as they were.
					firstLine.setVisibility(View.VISIBLE);
					secondLine.setVisibility(View.VISIBLE);
					thirdLine.setVisibility(View.VISIBLE);
          // Listener additionnel
          setOnClickListener(additionalClickListener);
					// Récupération de la source de données
					int dataSource = widgetData.getDataSource();
					// Ajout de la date de dernière mise à jour
					ConsoItem dateItem = widgetData.getItem(ConsoKey.date_fake);
					// The date row is added whenever the list is not empty; line types other than
					// mobile and fixed get only this row.
					addRowViews(firstLine, 3, dateItem, null, dataSource, false);
					// Si ligne mobile
					if(Line.LineType.LIGNE_MOBILE == line.getLineType()) {
						// Si 2 conso est disponible
						// Récupération des consommation
						ConsoItem voixConso = widgetData.getItemAt(2);
						// Items are taken by position here, 2 and 3 of the list, while the others
						// are looked up by key.
						ConsoItem smsConso = widgetData.getItemAt(3);
						ConsoItem horsForfait = widgetData.getItem(ConsoKey.horsforfait);
						// Si c'est conso sont disponible
						if(voixConso != null) {
							// Ajout de la ligne 2 des ajout des consommations des voix et sms
							addRowViews(secondLine, 1, voixConso, null, dataSource, false);
							// Ajout de la ligne 3 des ajout des consommations des smssur le dashboard
							addRowViews(thirdLine, 2, smsConso, horsForfait, dataSource, false);
						} else {
							// Conso en erreur
							ConsoItem erroFakeItem = widgetData.getItem(ConsoKey.error_fake);
							// Only the voice item decides between the full and error rows; a
							// missing SMS item is still passed on.
							addRowViews(secondLine, 1, erroFakeItem, null, dataSource, false);
						}
					} else if(Line.LineType.LIGNE_FIXE == line.getLineType()) {
						// Récupération des consommations
						ConsoItem vodConso = widgetData.getItem(ConsoKey.vod);
						ConsoItem godConso = widgetData.getItem(ConsoKey.god);
						ConsoItem carboneConso = widgetData.getItem(ConsoKey.carbone);
						ConsoItem horsForfait = widgetData.getItem(ConsoKey.horsforfait);
						// Tous les éléments sont vide
						if(vodConso == null && godConso == null && horsForfait == null && carboneConso == null) {
							ConsoItem erroFakeItem = widgetData.getItem(ConsoKey.error_fake);
							// The error row is shown only when all four items are missing, and a
							// fixed source of 1 is passed instead of the loaded one.
							addRowViews(secondLine, 1, erroFakeItem, null, 1, false);
						} else {
							// Ajout de la ligne 2 des ajout des consommations des vod et god
							addRowViews(secondLine, 1, vodConso, godConso, dataSource, false);
							// Ajout de la ligne 3 des ajout des consommations des carbone
							// dash ev. horsforfait
							addRowViews(thirdLine, 2, carboneConso, horsForfait, dataSource, false);
						}
					}
				} else {
					// Consommation = 0
					ConsoItem erroFakeItem = widgetData.getItem(ConsoKey.error_fake);
					// An empty list shows only the error row.
					addRowViews(secondLine, 1, erroFakeItem, null, 1, false);
				}
			} else {
				// With no WidgetData, a fresh instance with a null first argument is built just to
				// obtain the error item.
				ConsoItem erroFakeItem = new WidgetData(null, getContext()).getItem(ConsoKey.error_fake);
				addRowViews(secondLine, 1, erroFakeItem, null, 1, false);
			}

		}
	}

}
