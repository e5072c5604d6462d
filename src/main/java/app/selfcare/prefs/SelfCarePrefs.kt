/*
 * Gives static, Java-callable access to a preference store by passing every call to the
 * ServiceRegistry instance obtained from the given Context, always under the fixed group name
 * "selfcare". Nothing is held here: each call looks the registry up again, so every call needs a
 * Context. Getters pass the caller's default straight to the registry. Setters come as plain puts
 * and as separate Commit variants, which reach different registry methods.
 */
package app.selfcare.prefs

import android.content.Context
import app.config5.ServiceRegistry
import org.slf4j.LoggerFactory

/**
 * Only the companion object holds members, and the class is abstract, so callers use the static
 * functions without creating an instance.
 */
abstract class SelfCarePrefs {
    companion object {
        private val logger = LoggerFactory.getLogger(SelfCarePrefs::class.java)

        /**
         * The boolean argument is passed on unchanged with the group name; this method does not
         * force the value to true itself.
         */
        @JvmStatic
        fun setFlagTrue(context: Context, boolean: Boolean) {
            ServiceRegistry.getInstance(context).setFlagTrue("selfcare", boolean)
        }

        @JvmStatic
        fun setFlagFalse(context: Context, boolean: Boolean) {
            ServiceRegistry.getInstance(context).setFlagFalse("selfcare", boolean)
        }

        @JvmStatic
        fun getKeys(context: Context): Set<String> = ServiceRegistry.getInstance(context).getKeys("selfcare")

        @JvmStatic
        fun getBoolean(context: Context, key: String, default : Boolean): Boolean = ServiceRegistry.getInstance(context).getBoolean("selfcare", key, default)

        /**
         * Makes the same registry call as getBoolean, so both return the same result for equal
         * arguments.
         */
        @JvmStatic
        fun getBooleanOrDefault(context: Context, key: String, default : Boolean): Boolean = ServiceRegistry.getInstance(context).getBoolean("selfcare", key, default)

        @JvmStatic
        fun getInt(context: Context, key: String, default : Int): Int = ServiceRegistry.getInstance(context).getInt("selfcare", key, default)

        @JvmStatic
        fun getString(context: Context, key: String, default : String?): String? = ServiceRegistry.getInstance(context).getString("selfcare", key, default)

        /**
         * Makes the same registry call as getString, so both return the same result for equal
         * arguments.
         */
        @JvmStatic
        fun getStringOrDefault(context: Context, key: String, default : String?): String? = ServiceRegistry.getInstance(context).getString("selfcare", key, default)

        @JvmStatic
        fun setBoolean(context: Context, key: String, boolean: Boolean) {
            ServiceRegistry.getInstance(context).putBoolean("selfcare", key, boolean)
        }

        /**
         * Calls putBooleanCommit instead of putBoolean, so which registry path runs depends on
         * which setter the caller picks.
         */
        @JvmStatic
        fun setBooleanCommit(context: Context, key: String, boolean: Boolean) {
            ServiceRegistry.getInstance(context).putBooleanCommit("selfcare", key, boolean)
        }

        @JvmStatic
        fun setInt(context: Context, key: String, int: Int) {
            ServiceRegistry.getInstance(context).putInt("selfcare", key, int)
        }

        @JvmStatic
        fun setLong(context: Context, key: String, long: Long) {
            ServiceRegistry.getInstance(context).putLong("selfcare", key, long)
        }

        @JvmStatic
        fun setString(context: Context, key: String, string: String) {
            ServiceRegistry.getInstance(context).putString("selfcare", key, string)
        }

        /**
         * Unlike setString, this accepts a null value and passes it on to putStringCommit.
         */
        @JvmStatic
        fun setStringCommit(context: Context, key: String, string: String?) {
            ServiceRegistry.getInstance(context).putStringCommit("selfcare", key, string)
        }

        /**
         * The vararg is spread into the registry's remove, so calling with no keys passes an empty
         * array.
         */
        @JvmStatic
        fun removeKeys(context: Context, vararg keys: String) {
            ServiceRegistry.getInstance(context).remove("selfcare", *keys)
        }
    }
}
