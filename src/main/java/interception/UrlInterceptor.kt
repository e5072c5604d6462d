package interception

import android.app.Activity
import android.net.Uri
import android.webkit.WebView
import com.dalrera.android.services.alerting.ip.AlertData

/**
 * What may take a link that an alert's web page opens (the alert web view asks it first): true
 * when it handled the link, so the page does not load it.
 */
fun interface UrlInterceptor {
    fun intercept(activity: Activity, view: WebView, alertData: AlertData, url: Uri): Boolean
}
