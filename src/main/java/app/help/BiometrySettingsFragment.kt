package app.help

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import androidx.appcompat.widget.SwitchCompat
import androidx.biometric.BiometricManager
import androidx.compose.runtime.internal.StabilityInferred
import app.resources.LayoutIds3
import app.resources.ResourceIds
import app.resources.ViewIds
import app.selfcare.prefs.BiometryHelper
import app.util2.BiometricAuth
import app.util2.hide
import app.util2.show
import analytics.SimpleEvent
import com.welvelia.android.selfcare.views.BaseFragment
import com.welvelia.android.selfcare.views.ModalFragment
import com.welvelia.android.theme.widget.SFRTextView
import java.io.Serializable

@StabilityInferred(parameters = 0)
class BiometrySettingsFragment() : ModalFragment() {

    /**
     * Shown with the stored biometry preference when a biometric is enrolled, hidden otherwise;
     * its checked state is also what onDestroyView reports.
     */
    private lateinit var biometricSwitch: SwitchCompat
    /**
     * Shown only in the not-enrolled state, where it opens the system security settings.
     */
    private lateinit var biometricAction: Button
    private lateinit var notEnrolledTextView: SFRTextView

    override fun getScreenPath(): String =
        "/help/biometry_settings"

    override fun getTitle(): String {
        return requireContext().getString(ResourceIds.biometry_settings_title)
    }

    companion object {
        private val logger: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger(BiometrySettingsFragment::class.java)

        /**
         * Arguments go through applyArguments instead of constructor parameters, which keeps the
         * no-argument constructor that fragment recreation relies on.
         */
        fun newInstance(navigationViewId: String, extras: Bundle?, additionalObject: Serializable?): BiometrySettingsFragment {
            val fragment = BiometrySettingsFragment()
            BaseFragment.applyArguments(fragment, navigationViewId, extras, additionalObject)
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.createModalLayout(inflater, container, savedInstanceState, LayoutIds3.fragment_biometry_settings)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views are bound here, before onResume, because onResume and onDestroyView use the
        // lateinit fields.
        bindViews(view)
    }

    /**
     * Bind views from layout to member view variables.
     * @param root top layout.
     */
    fun bindViews(root: View) {
        // Each lookup uses !!, so a layout missing any of these ids fails here instead of later.
        biometricSwitch = root.findViewById(ViewIds.biometric_switch)!!
        biometricAction = root.findViewById(ViewIds.biometric_action)!!
        notEnrolledTextView = root.findViewById(ViewIds.not_enrolled_text)!!
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Reports the switch's final checked state when the view is torn down, whether or not the
        // user changed it.
        serviceLocator.statisticsTracker.track(
            SimpleEvent("user_action", "biometry_change_settings",
            if (biometricSwitch.isChecked) "enable" else "disable"))
    }

    override fun onResume() {
        super.onResume()
        val ctx = requireContext()
        // Checked on every resume, so returning from security settings after enrolling moves the
        // screen to the enrolled state. Any other status leaves the views as the layout set them.
        when (BiometricAuth.getAuthenticatorStatus(ctx)) {
            BiometricManager.BIOMETRIC_SUCCESS -> {
                setupEnrolledState()
            }
            BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> {
                setupNotEnrolledState()
            }
        }

    }

    private fun setupEnrolledState() {
        biometricSwitch.show()
        // The stored value is applied before the listener is attached, so on first display loading
        // it does not call onSwitchChanged.
        biometricSwitch.isChecked = BiometryHelper.isBiometryEnabled(requireContext())
        biometricSwitch.setOnCheckedChangeListener { switch, isChecked ->
            onSwitchChanged(this, switch, isChecked)
        }

        biometricAction.hide()
        notEnrolledTextView.hide()
    }

    private fun setupNotEnrolledState() {
        biometricSwitch.hide()
        notEnrolledTextView.show()

        biometricAction.show()
        // Each call replaces the earlier click listener, so repeated resumes do not stack
        // handlers.
        biometricAction.setOnClickListener {
            openSecuritySettings(this, it)
        }
    }

    override fun loadContent() {

    }

}

private fun openSecuritySettings(fragment: BiometrySettingsFragment, v: View) {
    val intentOpenSettings = Intent(android.provider.Settings.ACTION_SECURITY_SETTINGS)
    // Starts the system security screen in its own task.
    intentOpenSettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    fragment.startActivity(intentOpenSettings)
}

private fun onSwitchChanged(fragment: BiometrySettingsFragment, @Suppress("UNUSED_PARAMETER") compoundButton: CompoundButton, b: Boolean) {
    // Persists every toggle at once, so the stored flag always follows the switch.
    BiometryHelper.setBiometryEnabled(fragment.context, b)
}
