/*
 * Supplies the widget-specific hooks of the selfcare update service: whether the account widget is
 * enabled, and how freshly built RemoteViews are pushed to the home screen.
 */
package com.welvelia.android.redmoncompte.appwidget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import com.welvelia.android.selfcare.appwidget.SelfcareAppWidgetUpdateService;

import oi.WidgetData;

/**
 * Worker Service pour la mise à jour des widgets
 * 
 */
public class AppWidgetUpdateService extends SelfcareAppWidgetUpdateService {

  @Override
	protected boolean isWidgetEnabled() {
		return MonCompteAppWidget.isEnabled(this);
	}

	@Override
	protected void updateWidgetViews(String subscriberId, String userLogin, WidgetData widgetData, int appWidgetId) {
		RemoteViews updateViews = MonCompteAppWidget.buildRemoteViews(this, subscriberId, userLogin, widgetData, appWidgetId);
    // Targets the provider class rather than one widget id, so updateAppWidget below applies the
    // same views to every instance of this widget; appWidgetId only reaches buildRemoteViews.
    ComponentName thisWidget = new ComponentName(this, MonCompteAppWidget.class);
    AppWidgetManager manager = AppWidgetManager.getInstance(this);
    manager.updateAppWidget(thisWidget, updateViews);
	}

}
