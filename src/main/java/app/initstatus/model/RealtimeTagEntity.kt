/*
 * Holds one realtime tag record with mutable session, key/value, identity and device fields. The
 * ts field defaults to the creation time as an ISO UTC string, so each instance is stamped when it
 * is built.
 */
package app.initstatus.model

import app.core.UtcDateUtils
import com.dalrera.android.services.core.internal.data.Network

data class RealtimeTagEntity(
  val dbId: Long = 0,
  var sessionId: String? = null,
  var sessionType: String? = null,
  var ts: String? = UtcDateUtils.formatIsoUtc(System.currentTimeMillis()),
  var type: String? = null,
  var key: String? = null,
  var value: String? = null,
  var identity: String? = null,
  var line: String? = null,
  var order: String? = null,
  var durationInMs: Int? = null,
  var kvStore: HashMap<String, String>? = null,
  var osVersionName: String? = null,
  var appVersionName: String? = null,
  var network: Network? = null
)
