package core

import okhttp3.OkHttpClient
import poll.repository.EventTracker

/**
 * What the CDN module (cdn.CdnRepository, app.cdn.CdnContentRepository) asks of the app that hosts
 * it: the HTTP client its own client starts from (null for a plain one) and the tracker its events
 * and web-service results go to.
 */
interface CoreCallback {

    fun okHttpClient(): OkHttpClient?

    fun getEventTracker(): EventTracker
}
