/*
 * Backs RemoteConfigService with Firebase Remote Config. Values are read directly from the shared
 * FirebaseRemoteConfig instance. fetch pulls new values, activates them on success and reports
 * true, or reports false on failure. setDefaults loads default values from a resource
 * asynchronously.
 */
package app.cloud

import app.services.RemoteConfigService
import app.xms.XmsInjectorConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

internal class RemoteConfigSource(private val xmsInjectorConfig: XmsInjectorConfig) : RemoteConfigService {

	/**
	 * Built on first access to remoteConfig, so constructing this class does no Firebase work.
	 */
	private val remoteConfigLazy: Lazy<FirebaseRemoteConfig> =
		lazy {
			createRemoteConfig()
		}

	private val remoteConfig
		get() = this.remoteConfigLazy.value

	override fun getBoolean(feature: String): Boolean {

		return this.remoteConfig.getBoolean(feature)
	}

	override fun fetch(remoteConfigResultListener: RemoteConfigService.ResultListener) {
        // No minimum fetch interval in debug mode, two hours otherwise
        val minimumFetchIntervalInSeconds = if (xmsInjectorConfig.remoteConfigDevMode) 0L else 2L * 60L * 60L

		this.remoteConfig.fetch(minimumFetchIntervalInSeconds)
			.addOnSuccessListener {
				onFetchSucceeded(this, remoteConfigResultListener, it)
			}.addOnFailureListener { e ->
				onFetchFailed(this, remoteConfigResultListener, e)
			}
	}

	override fun setDefaults(resourceId: Int) {
        this.remoteConfig.setDefaultsAsync(resourceId)
	}

	override fun getString(feature: String): String {

		return this.remoteConfig.getString(feature)
	}


    private fun resetFetchState() {
    }

	companion object {

		private val LOGGER = org.slf4j.LoggerFactory.getLogger(RemoteConfigSource::class.java)

		private fun createRemoteConfig(): FirebaseRemoteConfig {
			return FirebaseRemoteConfig.getInstance()

		}


		/**
		 * Activates the fetched values and then reports true to the listener.
		 */
		private fun onFetchSucceeded(
			k1: RemoteConfigSource,
			a: RemoteConfigService.ResultListener,
			v: Void?
		) {
			k1.remoteConfig.activate()
			k1.resetFetchState()
			a.onResult(true)
		}

		/**
		 * The exception is not passed on; the listener only learns that the fetch failed.
		 */
		private fun onFetchFailed(
			k1: RemoteConfigSource,
			a: RemoteConfigService.ResultListener,
			e: Exception
		) {
			k1.resetFetchState()
			a.onResult(false)
		}
	}
}
