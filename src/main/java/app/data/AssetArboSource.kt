/*
 * Serves a bundled JSON asset as the local variant of a stat provider; its name and label are the
 * remote source's with "_local" appended.
 */
package app.data

import android.content.res.AssetManager
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

class AssetArboSource(private val assets: AssetManager) : StatProvider {
    companion object {
        private val logger: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger(AssetArboSource::class.java)
    }

    override fun getStatName(): String {
        return "ws_assistance_arbo_local"
    }

    override fun getStatLabel(): String {
        return "assistance_arbo_local"
    }

    /**
     * Reads the whole asset as UTF-8, and use closes the reader even on return. An IOException,
     * including a missing asset, gives null.
     */
    override fun getStatKey(): String? {
        try {
            BufferedReader(
                InputStreamReader(
                    assets.open("assistance/assistance_arbo_v86.json"),
                    Charsets.UTF_8
                )
            ).use { return it.readText() }
        } catch (e: IOException) {
            // An unreadable asset yields no content
        }
        return null
    }
}
