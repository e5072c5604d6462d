/*
 * Builds a RadioPlugins collection by reflectively creating each named class through its
 * constructor that takes a Context. A class is skipped if it fails to load or construct, or if the
 * result is not a Plugin, so the result may hold fewer plugins than names given.
 */
package app.monitor

import android.content.Context
import com.v3d.equalcore.internal.plugin.Plugin
import logging.Log2

internal object PluginLoader {
    private fun instantiatePlugin(context: Context, className: String): Plugin? {
        return try {
            val pluginClass: Class<*> = Class.forName(className)
            val constructor = pluginClass.getConstructor(Context::class.java)
            val plugin = constructor.newInstance(context)
            // An object that constructs but is not a Plugin is dropped without a log entry.
            if (plugin is Plugin) plugin else null
        } catch (e: Exception) {
            Log2.error(
                "PluginLoader",
                "Failed to add plugin with class name '$className' with error: ${e.localizedMessage} / ${e.stackTraceToString()}"
            )
            null
        }
    }

    @JvmStatic
    fun loadPlugins(context: Context, classNames: List<String>): RadioPlugins {
        val plugins = ArrayList<Plugin>()
        // Names are processed in list order, and a repeated name yields a separate instance.
        for (name in classNames) {
            instantiatePlugin(context, name)?.let {
                plugins.add(it)
            }
        }
        Log2.verbose("PluginLoader", "Loaded ${plugins.size} plugin(s)")
        return RadioPlugins(plugins)
    }
}
