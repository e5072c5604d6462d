/*
 * Drives a two-step password reset. Pressing Next with a login first fetches the account's reset
 * media from the repository and lists them as radio buttons. A second press with the same login
 * and a selected button requests the reset through that media, then shows a success message. The
 * field `login` records which login the shown media belong to, and editing the text clears it, so
 * the next press fetches again. The view binding lives only between onCreateView and
 * onDestroyView. The host activity must implement AuthenticatorView, which carries out help and
 * URL actions for login links.
 */
package com.dalrera.android.services.account.ui.fragment

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import android.widget.RadioButton
import androidx.fragment.app.Fragment
import view.AuthenticatorView
import callbacks.LoginLinkListener
import com.dalrera.android.services.account.DalreraAccount
import com.dalrera.android.services.account.ui.model.LoginAccountProvider
import com.dalrera.android.services.authent.model.PasswordProfile
import com.dalrera.android.services.authent.model.ResetMedia
import databinding.ForgotPasswordBinding
import links.LinkHelper
import org.slf4j.LoggerFactory
import repository.ForgotPasswordResult
import resources.AccountAnims
import account.AccountLayouts
import res.AccountStrings

open class ForgotPasswordFragment : Fragment(), LoginLinkListener {

    /**
     * Set by readArguments. While null, the description, login links and both repository requests
     * are skipped.
     */
    protected var accountProvider: LoginAccountProvider? = null
    private var binding: ForgotPasswordBinding? = null
    private var listener: AuthenticatorView? = null
    /**
     * Login whose media list is currently shown. readArguments sets it to "", and each text edit
     * sets it to null. onNextClick compares the typed login against it to choose between reset and
     * refetch.
     */
    protected var login: String? = null
    /**
     * Media from the last successful fetch. The item at index i belongs to the radio button whose
     * id is i + 1.
     */
    private var resetMedia: List<ResetMedia> = ArrayList()
    /**
     * Passed to resetPassword. It is replaced only when the arguments carry a profile.
     */
    private var profile: PasswordProfile? = PasswordProfile.SFR

    public override fun onAttach(context: Context) {
        super.onAttach(context)
        // Rejecting other hosts here guarantees that listener is set for as long as the fragment
        // is attached.
        if (context !is AuthenticatorView) {
            throw IllegalArgumentException("Activity should implements " + AuthenticatorView::class.java.name)
        }
        listener = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Every UI method reaches the views through binding?, so calls made after onDestroyView do
        // nothing.
        binding = ForgotPasswordBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Listeners are detached before the binding reference is dropped.
        releaseBinding()
    }

    public override fun onDetach() {
        super.onDetach()
        listener = null
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.let { binding ->

            val animationManager =
                LayoutAnimationController(AnimationUtils.loadAnimation(context, AccountAnims.media_item_animation))
            // Reverse order makes the last radio button animate first when showMedias calls
            // scheduleLayoutAnimation.
            animationManager.order = LayoutAnimationController.ORDER_REVERSE
            binding.mediaRadioGroup.layoutAnimation = animationManager

            binding.loginEditText.addTextChangedListener(textWatcher)

            binding.nextButton.setOnClickListener { onNextClick(binding, this, it) }

            // Must run before the accountProvider block below, because it sets accountProvider,
            // login and profile.
            readArguments(arguments)

            accountProvider?.let {
                binding.descriptionText.text =
                    getString(AccountStrings.forgot_password_description, getString(it.brandResId))

                // Only the first link that is not of type 1 is shown
                val loginLinks: MutableList<LoginAccountProvider.LoginLink> =
                    ArrayList()
                for (loginLink in it.loginLinks) {
                    if (loginLink.kind != 1) {
                        loginLinks.add(loginLink)
                        break
                    }
                }

                // parentFragmentManager is only usable while the fragment is added.
                if (isAdded) {
                    // Scoped to viewLifecycleOwner, so the listener goes away with the view.
                    // Results under this key are passed to onLoginLinkResult.
                    parentFragmentManager.setFragmentResultListener(
                        "ld_rc_ll",
                        viewLifecycleOwner
                    ) { requestKey: String, result: Bundle -> onLoginLinkResult(this, requestKey, result) }
                    LinkHelper.setLinks(parentFragmentManager, binding.forgotLoginView, loginLinks)
                }
            }
        }
    }

    /**
     * Kind 0 asks the host to show help built from title and message resources. Kind 2 opens the
     * URL taken from a string resource. Any other kind, or a detached fragment, does nothing.
     */
    override fun onLoginLink(loginLink: LoginAccountProvider.LoginLink) {
        listener?.let { listener ->
            when (loginLink.kind) {
                0 -> {
                    listener.showLoginHelp(loginLink.titleRes, loginLink.messageRes)
                }
                2 -> {
                    listener.openUrl(getString(loginLink.urlRes))
                }
            }
        }
    }

    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // A non-null typed login can never equal null, so the next click fetches media again
            // instead of resetting with a list that belongs to another login.
            login = null
            binding?.also { binding ->
                binding.loginLayout.error = null
                binding.mediaRadioGroup.visibility = View.GONE
                binding.mediaTitle.visibility = View.GONE
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun afterTextChanged(s: Editable) {}
    }


    private fun onNextClick(binding: ForgotPasswordBinding, fragment: ForgotPasswordFragment, view: View) {
        // Spaces are stripped before both the empty check and the comparison, e.g. "06 12 34"
        // becomes "061234".
        val login = binding.loginEditText.text.toString().replace(" ", "")
        if (TextUtils.isEmpty(login)) {
            binding.loginLayout.error = fragment.getString(AccountStrings.error_empty_login)
        } else {
            // A reset is sent only when the media list is visible and was fetched for this exact
            // login. Otherwise the media are fetched.
            if (binding.mediaRadioGroup.visibility == View.VISIBLE && login == fragment.login) {
                val selection = binding.mediaRadioGroup.checkedRadioButtonId
                // checkedRadioButtonId is -1 when nothing is checked, and showMedias uses ids from
                // 1 to size. Example: with three media and the second one checked, id 2 selects
                // resetMedia[1].
                if (selection > 0
                    && !fragment.resetMedia.isEmpty()
                    && selection <= fragment.resetMedia.size
                ) {
                    fragment.requestReset(login, fragment.resetMedia[selection - 1])
                } else {
                    binding.loginLayout.error = fragment.getString(AccountStrings.error_no_media_selected)
                }
            } else {
                fragment.requestMedias(login)
            }
        }
    }

    // Maps a repository error code to the message shown under the login field
    private fun getErrorMessage(errorCode: Int, provider: LoginAccountProvider): CharSequence {
        // Codes 0–2, 4–6, 9, 10 and any unknown code all give the same unavailable-service text.
        // Code 8 inserts the provider's brand name.
        return when (errorCode) {
            0, 1, 2, 4, 5, 6, 9, 10 -> getString(
                AccountStrings.error_unavailable_service
            )
            3 -> getString(AccountStrings.dalrera_common_error_network)
            7 -> getString(AccountStrings.error_bad_country)
            8 -> getString(AccountStrings.error_bad_account_type, getString(provider.brandResId))
            else -> getString(AccountStrings.error_unavailable_service)
        }
    }

    private fun onReadMediasResult(fragment: ForgotPasswordFragment, login: String, provider: LoginAccountProvider, result: ForgotPasswordResult.MediasResult?) {
        // A null emission is ignored and leaves the loading state unchanged.
        result?.let {
            fragment.showLoading(false)
            // A null media list means the fetch failed, and errorCode explains why.
            if (result.medias == null) {
                fragment.binding?.loginLayout?.error = fragment.getErrorMessage(result.errorCode, provider)
            } else {
                fragment.showMedias(login, result.medias)
            }
        }
    }

    private fun onResetResult(fragment: ForgotPasswordFragment, resetMedia: ResetMedia, provider: LoginAccountProvider, result: ForgotPasswordResult.ResetResult?) {
        result?.let {
            fragment.showLoading(false)
            if (result.error == null) {
                // Media of type 1 get their own success text and every other type gets the
                // default. Both are formatted with the media value.
                val resId = if (resetMedia.type == 1) {
                    AccountStrings.reset_success_media_type_1
                } else {
                    AccountStrings.reset_success_media_default
                }
                fragment.showMessage(fragment.getString(resId, resetMedia.value))
            } else {
                fragment.binding?.loginLayout?.error = fragment.getErrorMessage(result.errorCode, provider)
            }
        }
    }

    private fun showLoading(show: Boolean) {
        binding?.also {binding ->
            if (show) {
                binding.loginLayout.error = null
                binding.loadingView.visibility = View.VISIBLE
                binding.nextButton.visibility = View.GONE
                binding.loginEditText.isEnabled = false
            } else {
                binding.loadingView.visibility = View.GONE
                binding.nextButton.visibility = View.VISIBLE
                binding.loginEditText.isEnabled = true
            }
        }
    }

    private fun requestMedias(login: String) {
        showLoading(true)
        // Observed with viewLifecycleOwner, so the result callback stops once the view is
        // destroyed.
        accountProvider?.let { provider: LoginAccountProvider ->
            DalreraAccount.getInstance()
                .repository
                .getResetMedias(getString(provider.accountType), login)
                .observe(viewLifecycleOwner) { result: ForgotPasswordResult.MediasResult? ->
                    onReadMediasResult(this, login, provider, result)
                }
        }
    }

    private fun requestReset(login: String, resetMedia: ResetMedia) {
        // Unlike requestMedias, loading is shown only when a provider exists.
        accountProvider?.let { provider: LoginAccountProvider ->
            showLoading(true)
            DalreraAccount.getInstance()
                .repository
                .resetPassword(getString(provider.accountType), login, resetMedia, profile!!)
                .observe(viewLifecycleOwner) { result: ForgotPasswordResult.ResetResult? ->
                    onResetResult(this, resetMedia, provider, result)
                }
        }
    }


    /**
     * Open so subclasses can read more arguments. A missing or empty login becomes "". The
     * provider is read whenever arguments exist, and is null if its key is absent.
     */
    open fun readArguments(arguments: Bundle?) {
        var login: String? = null
        if (arguments != null) {
            if (arguments.containsKey(KEY_BUNDLE_LOGIN)) {
                login = arguments.getString(KEY_BUNDLE_LOGIN)
            }
            if (arguments.containsKey(KEY_BUNDLE_PROFILE)) {
                profile = arguments.getSerializable(KEY_BUNDLE_PROFILE) as PasswordProfile?
            }
            accountProvider =
                arguments.getParcelable(KEY_BUNDLE_PROVIDER)
        }
        this.login = if (TextUtils.isEmpty(login)) "" else login
    }

    private fun onLoginLinkResult(fragment: ForgotPasswordFragment, requestKey: String, result: Bundle) {
        val loginLink: LoginAccountProvider.LoginLink? =
            result.getParcelable("brk_ll")
        // A result bundle without a link is ignored.
        if (loginLink != null) fragment.onLoginLink(loginLink)
    }

    /**
     * After this call binding is null, so later UI updates from pending callbacks do nothing.
     */
    fun releaseBinding() {
        binding?.also {
            it.loginEditText.onFocusChangeListener = null
            it.loginEditText.removeTextChangedListener(textWatcher)
            it.nextButton.setOnClickListener(null)
            it.forgotLoginView.setOnClickListener(null)
        }
        binding = null
    }

    /**
     * Final state: input is disabled and the button, links and media list are hidden. Nothing in
     * this class shows them again.
     */
    fun showMessage(message: CharSequence) {
        binding?.also { binding ->
            binding.messageText.text = message
            binding.messageText.visibility = View.VISIBLE
            binding.loginEditText.isEnabled = false
            binding.nextButton.visibility = View.GONE
            binding.forgotLoginView.visibility = View.GONE
            binding.mediaRadioGroup.visibility = View.GONE
            binding.mediaTitle.visibility = View.GONE
        }
    }

    open fun showMedias(
        login: String,
        mediaList: List<ResetMedia>
    ) {
        // The login and list are stored before the group is rebuilt so that the next click can
        // match the login and index the selection.
        this.login = login
        resetMedia = mediaList
        binding?.mediaRadioGroup?.clearCheck()
        binding?.mediaRadioGroup?.removeAllViews()
        // Radio button ids start at 1 so that id - 1 is the index in resetMedia
        var id = 1
        for (media in mediaList) {
            val radioButton = layoutInflater
                .inflate(AccountLayouts.media_radio_button, binding?.mediaRadioGroup, false) as RadioButton
            radioButton.id = id
            // Media types other than 1 and 2 keep the button's layout text.
            when (media.type) {
                1 -> radioButton.text = getString(AccountStrings.media_choice_type_1, media.value)
                2 -> radioButton.text = getString(AccountStrings.media_choice_type_2, media.value)
            }
            // A single media is preselected, so one more press of Next sends the reset.
            if (mediaList.size == 1) {
                radioButton.isChecked = true
            }
            binding?.mediaRadioGroup?.addView(radioButton)
            ++id
        }
        binding?.mediaRadioGroup?.scheduleLayoutAnimation()
        binding?.mediaRadioGroup?.visibility = View.VISIBLE
        binding?.mediaTitle?.visibility = View.VISIBLE
    }

    companion object {
        /**
         * These keys link createArguments to readArguments.
         */
        private const val KEY_BUNDLE_LOGIN = "fpf_kbs_l"
        private const val KEY_BUNDLE_PROFILE = "fpf_kbs_pp"
        private const val KEY_BUNDLE_PROVIDER = "fpf_kbp_ap"

        init {
            LoggerFactory.getLogger(ForgotPasswordFragment::class.java)
        }

        /**
         * A null login is left out, which makes readArguments store "". The profile is always
         * written, using the enum default when not given.
         */
        fun createArguments(
            accountProvider: LoginAccountProvider,
            login: String?,
            profilPSW: PasswordProfile = PasswordProfile.SFR
        ): Bundle {
            val arguments = Bundle()
            arguments.putParcelable(KEY_BUNDLE_PROVIDER, accountProvider)
            if (login != null) {
                arguments.putString(
                    KEY_BUNDLE_LOGIN,
                    login
                )
            }
            arguments.putSerializable(KEY_BUNDLE_PROFILE, profilPSW)
            return arguments
        }
    }
}
