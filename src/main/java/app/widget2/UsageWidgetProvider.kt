/*
 * Builds the home-screen widget's RemoteViews and reports widget install and removal to the
 * tracker. buildViews picks one of two screens: a consumption screen when both a display login and
 * a billing summary are given, or a login banner otherwise. The consumption screen picks a gauge
 * layout or a text-only layout from the main consumption's gauge values. It then fills the login,
 * line label, plan text and unread count, and wires a refresh tap to MonCompteAppWidget's update
 * broadcast. Both screens open the application through the supplied PendingIntent when the root is
 * tapped.
 */
package app.widget2

import accounts.ProductTypes
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RemoteViews
import app.consumption.BillingSummary
import app.brirenex.IntentLauncher
import tracking.TrackerProvider
import app.resources.LayoutIds3
import app.resources.ResourceIds
import app.resources.ViewIds
import com.welvelia.android.redmoncompte.appwidget.MonCompteAppWidget
import com.dalrera.android.services.common.api.data.Event
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * The tracking callbacks are inherited by subclasses, while buildViews sits in the companion and
 * needs no provider instance.
 */
abstract class UsageWidgetProvider : AppWidgetProvider() {

    /**
     * The platform calls this when the first instance of the widget is placed; the install event
     * is sent before the default handling runs.
     */
    override fun onEnabled(context: Context?) {
        TrackerProvider.get()
            .onEvent(
                Event.Companion.newBuilder()
                    .type("widget")
                    .key("install")
                    .build()
            )

        super.onEnabled(context)
    }

    /**
     * Called when the last instance of the widget is removed; it mirrors onEnabled with a remove
     * event.
     */
    override fun onDisabled(context: Context?) {
        TrackerProvider.get()
            .onEvent(
                Event.Companion.newBuilder()
                    .type("widget")
                    .key("remove")
                    .build()
            )

        super.onDisabled(context)
    }

    companion object {
        private val LOG: Logger = LoggerFactory.getLogger(UsageWidgetProvider::class.java)

        /**
         * Every path assigns views before the return, so the nullable return type never yields
         * null here. nbUnreadMessages has two uses: a value above zero shows the unread badge, and
         * -1 puts the banner message on the login banner.
         */
        fun buildViews(
            context: Context,
            pendingIntentToApplication: PendingIntent,
            lineLabel: String?,
            lineDisplayLogin: String?,
            consumption: BillingSummary?,
            nbUnreadMessages: Int
        ): RemoteViews? {
            var views: RemoteViews? = null
            // Both the login and the summary are required; if either is null, the banner below is
            // built instead. showQuantitative is true only when the gauge has both a max and a
            // consumed value, because the let returns consumedValue. A max of 100 with no consumed
            // value still gives false and the qualitative layout.
            if (lineDisplayLogin != null && consumption != null) {
                // Vue "consommation"
                // Affiché une fois que les infos de lignes sont chargées.

                // Consommation principale
                val specialConsumption = consumption.findSpecialConsumption()

                // Quantitatif / qualitatif ?
                val showQuantitative = specialConsumption?.gauge?.maxValue
                    ?.let { specialConsumption.gauge?.consumedValue } != null

                // Layout
                val layoutId = if (showQuantitative) {
                    LayoutIds3.widget_quantitative
                } else {
                    LayoutIds3.widget_qualitative
                }
                views = RemoteViews(context.packageName, layoutId)

                // Login + libellé de ligne
                views.setTextViewText(
                    ViewIds.widget_login,
                    ProductTypes.formatPhoneNumber(lineDisplayLogin)
                )
                views.setTextViewText(ViewIds.widget_line_label, lineLabel)

                // Valeur + libellé du forfait
                if (specialConsumption != null) {
                    // The text is the title and the presentation on two lines; if either is
                    // missing, an empty string is set, so no partial text appears.
                    val consumptionInfo = StringBuilder()
                    if (specialConsumption.title != null && specialConsumption.presentation != null) {
                        consumptionInfo.append(specialConsumption.title)
                        consumptionInfo.append("\n")
                        consumptionInfo.append(specialConsumption.presentation)
                    }
                    views.setTextViewText(ViewIds.widget_consumption_info, consumptionInfo.toString())

                    // Remplissage de barre
                    if (showQuantitative) {
                        // The non-null assertions rely on showQuantitative having found this same
                        // gauge's max and consumed values non-null.
                        setProgressBar(
                            views,
                            specialConsumption.gauge!!.maxValue!!.quantity,
                            specialConsumption.gauge!!.consumedValue!!.quantity
                        )
                    }
                    views.setViewVisibility(ViewIds.widget_consumption_layout, View.VISIBLE)
                } else {
                    // A null main consumption also made showQuantitative false, so this hides the
                    // block within the qualitative layout.
                    views.setViewVisibility(ViewIds.widget_consumption_layout, View.GONE)
                }

                // Notification
                if (nbUnreadMessages > 0) {
                    // Zero or negative counts, including -1, hide the badge instead.
                    views.setViewVisibility(ViewIds.widget_notification_layout, View.VISIBLE)
                    views.setTextViewText(ViewIds.widget_notification_count, "" + nbUnreadMessages)
                } else {
                    views.setViewVisibility(ViewIds.widget_notification_layout, View.GONE)
                }

                // Click sur rafraichir
                val refreshIntent = Intent(context, MonCompteAppWidget::class.java)
                // The explicit package and class (the provider the manifest declares), plus the
                // update action, route the tap back to its update. The extra marks the refresh as
                // coming from the widget.
                refreshIntent.setPackage(context.packageName)
                refreshIntent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
                refreshIntent.putExtra("com.welvelia.android.selfcare.widget.from_widget", true)
                // The request code is fixed at 0 and the intent is the same on every call, so the
                // system matches one shared PendingIntent each time; how its extras are updated
                // depends on IntentLauncher.intentFlags.
                val refreshPendingIntent = PendingIntent.getBroadcast(
                    context,
                    0,
                    refreshIntent,
                    IntentLauncher.intentFlags
                )
                views.setOnClickPendingIntent(
                    ViewIds.widget_refresh,
                    refreshPendingIntent
                )
            }
            // Reached whenever the login or the summary was null.
            if (views == null) {
                // Vue "bandeau login"
                views = RemoteViews(context.packageName, LayoutIds3.widget_login_banner)
                // Only -1 sets the banner message; any other value leaves the message view as the
                // layout defines it.
                if (nbUnreadMessages == -1) {
                    views.setTextViewText(
                        ViewIds.widget_message,
                        context.getString(ResourceIds.widget_banner_message)
                    )
                }
            }
            // Click pour ouvrir l'application et sa page d'accueil
            views.setOnClickPendingIntent(ViewIds.widget_root, pendingIntentToApplication)
            return views
        }

        /**
         * Both values are truncated toward zero, so a max of 10.9 and a consumed value of 3.7
         * become 10 and 3. Kotlin clamps out-of-range doubles to the Int bounds and maps NaN to 0.
         * The false argument makes the bar determinate, and the bar is made visible after its
         * values are set.
         */
        private fun setProgressBar(views: RemoteViews, referenceValue: Double, value: Double) {
            val max = referenceValue.toInt()
            val progress = value.toInt()
            views.setProgressBar(
                ViewIds.widget_progress,
                max,
                progress,
                false
            )
            views.setViewVisibility(ViewIds.widget_progress, View.VISIBLE)
        }
    }
}
