package app.monitor

import com.v3d.equalcore.internal.configuration.server.model.steps.Throughputtesturl
import http.HttpParameter
import network.ParameterKey

/**
 * Pure function mapper that builds a bearer-to-parameter map from throughput test steps.
 */
object BearerStepMapper {

    /**
     * Builds a map of [ParameterKey] to [HttpParameter] from a list of
     * [Throughputtesturl] server configuration steps.
     *
     * For NORM_5G bearers, the parameter is also mapped to the NORM_5G_SA and
     * NORM_5G_NSA keys.
     *
     * @param steps throughput test steps from server configuration
     * @return map of bearer keys to HTTP parameters
     */
    @JvmStatic
    fun buildBearerMap(steps: List<Throughputtesturl>): HashMap<ParameterKey, HttpParameter> {
        // An empty step list yields an empty map.
        val urlParameterMap = HashMap<ParameterKey, HttpParameter>()

        for (step in steps) {
            // Steps without a bearer are skipped.
            val bearer = step.bearer ?: continue
            val param = HttpParameter(step)
            // The result depends on step order because the last write wins. For steps
            // [NORM_5G_SA→A, NORM_5G→B], all three keys map to B. Reversed, NORM_5G_SA maps to A
            // while NORM_5G and NORM_5G_NSA map to B.
            if (bearer == ParameterKey.NORM_5G) {
                urlParameterMap[ParameterKey.NORM_5G_SA] = param
                urlParameterMap[ParameterKey.NORM_5G_NSA] = param
            }
            urlParameterMap[bearer] = param
        }

        return urlParameterMap
    }
}
