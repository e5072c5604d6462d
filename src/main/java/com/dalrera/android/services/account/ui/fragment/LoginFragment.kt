/*
 * Shows a sign-in or create-account form for one selected account provider and reports the outcome
 * to the hosting activity, which must implement AuthenticatorView. The companion functions build
 * the argument bundle, and restoreArguments reads it back in onViewCreated before the provider is
 * bound and existing accounts may be loaded into the login field's dropdown. Submitting, picking a
 * dropdown entry or leaving the login field calls the DalreraAccount repository and observes its
 * result with the view lifecycle owner. setLoading turns the inputs off while a request runs. The
 * binding field holds views only between onCreateView and onDestroyView, so helpers reach views
 * through binding?.
 */
package com.dalrera.android.services.account.ui.fragment

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalrera.android.services.account.DalreraAccount
import com.dalrera.android.services.account.ui.model.LoginAccountProvider
import resources.AccountColors
import resources.AccountDrawables
import account.AccountLayouts
import res.AccountStrings
import ws.BooleanWsDataResult
import org.slf4j.LoggerFactory
import databinding.LoginBinding
import links.LinkHelper
import view.AuthenticatorView
import callbacks.LoginLinkListener
import colors.ColorHelper
import errors.LoginErrors
import adapter.LoginProviderAdapter
import java.util.ArrayList

/**
 * Login Fragment
 */
open class LoginFragment : Fragment(), LoginLinkListener {

    companion object {

        init {
            LoggerFactory.getLogger(LoginFragment::class.java)
        }

        /**
         * Builds arguments for a sign-in with the given provider. The create-account and
         * show-links flags are not written, so restoreArguments reads both as false. The
         * load-accounts flag decides whether onViewCreated fetches existing logins for the
         * dropdown.
         */
        fun createArguments(
            accountProvider: LoginAccountProvider,
            login: String?,
            accountProviders: List<LoginAccountProvider>?,
            loadAccounts: Boolean
        ): Bundle = Bundle().also { arguments ->
            arguments.putParcelable("lf_kbp_dap", accountProvider)
            arguments.putString("lf_kbs_l", login)
            // With a null list the key is left out, restoreArguments reads null, and
            // showProviderChoices ends up with an empty list, which hides the other-providers
            // section.
            if (accountProviders != null) {
                arguments.putParcelableArrayList(
                    "lf_kbp_aapl",
                    ArrayList(accountProviders)
                )
            }
            arguments.putBoolean("lf_kbb_ls", loadAccounts)
        }

        /**
         * Builds arguments that always turn on create-account mode. restoreArguments reads the
         * true flag into createAccount, so the login field becomes read-only and submit calls the
         * repository's createAccount. No provider list or load-accounts flag is written, so these
         * read as null and false.
         */
        fun createLoginArguments(
            accountProvider: LoginAccountProvider,
            login: String,
            showLinks: Boolean = false
        ): Bundle = Bundle().also { arguments ->
            arguments.putParcelable("lf_kbp_dap", accountProvider)
            arguments.putString("lf_kbs_l", login)
            arguments.putBoolean("lf_kbb_lc", true)
            // showLinks controls whether the cancel button is shown. When no provider is set, it
            // also controls the other-providers label.
            arguments.putBoolean("lf_kbb_lcd", showLinks)
        }
    }

    /**
     * Non-null only between onCreateView and onDestroyView. Every callback checks it because
     * repository results and listeners can fire after the view is gone.
     */
    private var binding: LoginBinding? = null

    /**
     * Saved login argument
     */
    private var login: String? = null

    /**
     * The default account provider selected
     */
    private var accountProvider: LoginAccountProvider? = null

    /**
     * All account provider which possible to choose
     */
    private var accountProviders: List<LoginAccountProvider>? = null

    /**
     * Are we in create account mode ?
     */
    private var createAccount: Boolean = false

    /**
     * Should we show links
     */
    private var showLinks: Boolean = false

    /**
     * Should we load existings accounts
     */
    private var loadAccounts: Boolean = false

    /**
     * Can we edit the login?
     */
    private var enabled: Boolean = true

    /**
     * The listener to notify of all login events
     */
    private var listener: AuthenticatorView? = null

    /**
     * Other providers adapter
     */
    private var adapter: LoginProviderAdapter? = null

    /**
     * Clear errors when the text changes
     */
    private val textWatcher = object : TextWatcher {
        // Runs before each edit in either the login or the password field, so any error shown
        // under either layout disappears as soon as the user starts typing.
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            clearErrors()
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable) {}
    }

    /**
     * Item click listener used for accounts list
     */
    private val itemClickListener = AdapterView.OnItemClickListener { parent, _, position, _ ->
        val login = parent.getItemAtPosition(position) as String?
        if (login != null) {
            // Picking an existing account from the dropdown checks it straight away without asking
            // for a password. Nothing happens when no provider was restored.
            accountProvider?.let { checkAccount(it, login) }
        }
    }

    /**
     * Submit credentials listener
     */
    private val submitListener = View.OnClickListener { view ->
        val binding = binding
        // A click that arrives after onDestroyView finds no binding and is ignored.
        if (binding != null) {
            // Spaces are stripped from the login before checking and sending, so a login made
            // only of spaces, e.g. "  ", counts as empty and gets the empty-field error. The
            // password is sent exactly as typed.
            val login = binding.loginInput.text.toString().replace(" ", "")
            val password = binding.passwordInput.text.toString()
            // Both fields are checked before returning, so an empty login and an empty password
            // show their two errors at the same time.
            var validCredentials = true
            if (TextUtils.isEmpty(login)) {
                binding.loginLayout.error = view.context.getString(AccountStrings.ERROR_EMPTY_LOGIN)
                validCredentials = false
            }
            if (TextUtils.isEmpty(password)) {
                binding.passwordLayout.error =
                    view.context.getString(AccountStrings.ERROR_EMPTY_PASSWORD)
                validCredentials = false
            }

            // The request is sent only when both fields are non-empty and a provider exists.
            if (validCredentials) {
                accountProvider?.let { submitCredentials(it, login, password) }
            }
        }
    }

    /**
     * Listener for login providers
     */
    private val providerListener = object : LoginProviderAdapter.OnProviderClickListener {
        override fun onProviderClick(accountProvider: LoginAccountProvider) {
            // The fragment does not rebind itself. The clicked provider and the full list are
            // handed to the host, which decides how to switch.
            listener?.onProvidersChanged(accountProvider, accountProviders)
        }
    }

    /**
     * Clear all errors
     */
    private fun clearErrors() {
        binding?.also { binding ->
            binding.loginLayout.error = null
            binding.passwordLayout.error = null
        }
    }

    /**
     * Restore look of this fragment
     * @param arguments to restore
     */
    private fun restoreArguments(arguments: Bundle?) {
        // The three values are cleared first so stale ones cannot survive a call with different
        // arguments. The three boolean flags are only reassigned when a bundle is present and
        // otherwise keep their current values.
        login = null
        accountProvider = null
        accountProviders = null
        if (arguments != null) {
            login = arguments.getString("lf_kbs_l")
            accountProvider =
                arguments.getParcelable("lf_kbp_dap")
            accountProviders = arguments.getParcelableArrayList(
                "lf_kbp_aapl"
            )
            createAccount = arguments.getBoolean("lf_kbb_lc", false)
            showLinks = arguments.getBoolean("lf_kbb_lcd", false)
            loadAccounts = arguments.getBoolean("lf_kbb_ls", false)
        }
        // Login is turned into an empty string when absent, so setLoginText in onViewCreated
        // always receives a non-null value.
        if (login == null) {
            login = ""
        }
    }

    /**
     * Notify to parent a login result
     * @param accountType
     * @param login
     * @param token
     * @param errorRes An optional error
     */
    private fun handleLoginResult(
        accountType: String?,
        login: String?,
        token: String?,
        errorRes: Int,
        isCreate: Boolean
    ) {
        // Success needs all three values to be non-null. If any is null, the error is shown under
        // the password layout, and LoginErrors picks the message from errorRes and whether the
        // request was a create.
        if (accountType != null && login != null && token != null) {
            listener?.onLoginSuccess(login, accountType, token)
        } else {
            binding?.passwordLayout?.error = getString(LoginErrors.getMessageRes(errorRes, isCreate))
        }
    }

    /**
     * Check the selected account with login
     */
    private fun checkAccount(accountProvider: LoginAccountProvider, login: String) {
        // Loading is turned on before the request and only turned off when a non-null account
        // arrives. Null emissions leave the form locked and show no result.
        setLoading(true)
        DalreraAccount.getInstance().repository
            .checkAccount(getString(accountProvider.accountType), login)
            .observe(viewLifecycleOwner) { userAccount ->
                if (userAccount != null) {
                    setLoading(false)

                    handleLoginResult(
                        userAccount.accountType,
                        userAccount.login,
                        userAccount.token,
                        userAccount.errorRes,
                        false
                    )
                }
            }
    }

    /**
     * Submit credentials for login
     */
    private fun submitCredentials(
        accountProvider: LoginAccountProvider,
        login: String,
        password: String
    ) {
        setLoading(true)
        // The mode set by createLoginArguments decides which repository call is made and what
        // isCreate value handleLoginResult receives. This changes which error message is shown on
        // failure.
        if (createAccount) {
            DalreraAccount.getInstance().repository
                .createAccount(getString(accountProvider.accountType), login, password)
                .observe(viewLifecycleOwner) { userAccount ->
                    if (userAccount != null) {
                        setLoading(false)

                        handleLoginResult(
                            userAccount.accountType,
                            userAccount.login,
                            userAccount.token,
                            userAccount.errorRes,
                            true
                        )
                    }
                }
        } else {
            DalreraAccount.getInstance().repository
                .login(getString(accountProvider.accountType), login, password)
                .observe(viewLifecycleOwner) { userAccount ->
                    if (userAccount != null) {
                        setLoading(false)

                        handleLoginResult(
                            userAccount.accountType,
                            userAccount.login,
                            userAccount.token,
                            userAccount.errorRes,
                            false
                        )
                    }
                }
        }
    }

    /**
     * User cancelled the login
     */
    private fun onCancel() {
        listener?.onLoginSkipped()
    }

    /**
     * Check login exists or not
     * @param accountType
     * @param login
     */
    private fun checkLoginExists(accountType: String, login: String) {
        // The valid icon is shown only for a Success whose value is true. Every other result,
        // including a Success with false, sets the end drawable to 0, which leaves the field
        // without an icon.
        DalreraAccount.getInstance().repository.checkLoginExists(accountType, login).observe(viewLifecycleOwner) { result ->
            val success = result is BooleanWsDataResult.Success && result.value
            binding?.let { binding ->
                binding.loginInput?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0,
                    0,
                    if (success) AccountDrawables.VALID_ICON else 0,
                    0
                )
            }
        }
    }

    /**
     * Register event
     */
    open fun onRegister() {
        // Nothing to do, override this method to manage
    }

    /**
     * Update the ui base on loading state
     * @param isLoading
     */
    private fun setLoading(isLoading: Boolean) {
        // While loading, the submit button is replaced by the progress indicator and all inputs
        // are turned off, so the fields cannot change during a request.
        binding?.also { binding ->

            if (isLoading) {
                binding.loadingIndicator.visibility = View.VISIBLE
                binding.submitButton.visibility = View.GONE

                binding.loginInput.isEnabled = false
                binding.passwordInput.isEnabled = false
                binding.passwordToggle.isEnabled = false
            } else {
                binding.loadingIndicator.visibility = View.GONE
                binding.submitButton.visibility = View.VISIBLE

                // The login input goes back to the stored enabled value rather than true, so in
                // create-account mode it stays read-only after a request finishes.
                binding.loginInput.isEnabled = enabled
                binding.passwordInput.isEnabled = true
                binding.passwordToggle.isEnabled = true
            }
        }
    }

    /**
     * Update the list of other login providers
     * @param otherProviders The list of login providers or empty
     */
    private fun updateOtherProviders(otherProviders: List<LoginAccountProvider>?) {
        // A null or empty list hides both the label and the list. Otherwise the adapter gets the
        // new list and is told that the whole data set changed.
        binding?.also { binding ->
            if (otherProviders == null || otherProviders.isEmpty()) {
                binding.otherProvidersLabel.visibility = View.GONE
                binding.otherProvidersList.visibility = View.GONE
            } else {
                binding.otherProvidersLabel.visibility = View.VISIBLE
                binding.otherProvidersList.visibility = View.VISIBLE
                adapter?.setProviders(otherProviders)
                adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Bind the view with login account provider
     * @param accountProvider The account provider used to setup view
     */
    private fun bindProvider(accountProvider: LoginAccountProvider) {
        // Optional icon and name are hidden when their resource is null, so providers without them
        // leave no empty space.
        binding?.also { binding ->

            // Provider icon
            binding.providerIcon.also { providerIcon ->
                if (accountProvider.iconRes != null) {
                    providerIcon.visibility = View.VISIBLE
                    providerIcon.setImageResource(accountProvider.iconRes)
                } else {
                    providerIcon.visibility = View.GONE
                }
            }

            // Provider name
            binding.providerName.also { providerName ->
                if (accountProvider.nameRes != null) {
                    providerName.setText(accountProvider.nameRes)
                    providerName.visibility = View.VISIBLE
                } else {
                    providerName.text = null
                    providerName.visibility = View.GONE
                }
            }

            // Provider links
            if (isAdded) {
                // The result listener is registered on the parent fragment manager and tied to the
                // view lifecycle, so it is removed with the view. Any LoginLink it receives under
                // this key goes to onLoginLink. The isAdded check is there because
                // parentFragmentManager throws when the fragment is not attached.
                parentFragmentManager.setFragmentResultListener(
                    "ld_rc_ll",
                    viewLifecycleOwner
                ) { _, result ->
                    val loginLink =
                        result.getParcelable<LoginAccountProvider.LoginLink>("brk_ll")
                    if (loginLink != null) {
                        onLoginLink(loginLink)
                    }
                }
                LinkHelper.setLinks(
                    parentFragmentManager,
                    binding.linksText,
                    accountProvider.linksRes
                )
            }

            // Provider background
            if (accountProvider.backgroundRes != null) {
                // Without a background resource the view keeps whatever background it already has.
                binding.providerBackground.setBackgroundResource(accountProvider.backgroundRes)
            }
        }
    }

    /**
     * Set the login text in login input
     * @param login The login or null to clear
     * @param enabled Should the input accept edition?
     */
    private fun setLoginText(login: CharSequence?, enabled: Boolean) {
        // The flag is stored even when there is no view, so a later setLoading(false) still
        // applies the right editability.
        this.enabled = enabled
        binding?.also { binding ->
            binding.loginInput?.also { loginInput ->
                loginInput.setText(login)
                loginInput.isEnabled = enabled
                // Making the field non-focusable as well stops the user from focusing it, so the
                // focus-change existence check cannot be triggered by the user.
                loginInput.isFocusable = enabled
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement AuthenticatorView. Attaching to any other context
        // throws here, before any view is created.
        if (context is AuthenticatorView) {
            listener = context
        } else {
            throw IllegalArgumentException("Activity should implements ${AuthenticatorView::class.java.name}")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding =
            LoginBinding.inflate(inflater, container, false)
        // The binding was assigned on the line above, so the non-null assertion cannot fail.
        return binding!!.root
    }

    /**
     * Listeners are detached before the binding is cleared. Lifecycle-bound observers stop with
     * the view, and any late callback then finds a null binding and does nothing.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding?.also { binding ->
            binding.loginInput.removeTextChangedListener(textWatcher)
            binding.loginInput.onItemClickListener = null

            binding.passwordInput.removeTextChangedListener(textWatcher)
            binding.passwordToggle.setOnCheckedChangeListener(null)

            binding.linksText.setOnClickListener(null)
            binding.registerButton.setOnClickListener(null)
            binding.submitButton.setOnClickListener(null)
            binding.cancelButton.setOnClickListener(null)
        }
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so that no callback after detach can reach the activity.
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.also { binding ->

            val loginInput = binding.loginInput
            loginInput.addTextChangedListener(textWatcher)
            loginInput.onItemClickListener = itemClickListener

            binding.passwordInput.addTextChangedListener(textWatcher)

            // The toggle starts unchecked, so the password is masked. Checking it removes the
            // transformation and shows plain text.
            binding.passwordToggle.isChecked = false
            binding.passwordToggle.setOnCheckedChangeListener { _, checked ->
                val passwordInput = binding.passwordInput
                val start: Int = passwordInput.selectionStart
                val end: Int = passwordInput.selectionEnd
                passwordInput.transformationMethod =
                    if (checked) null else PasswordTransformationMethod.getInstance()
                // The selection is read before the transformation method is swapped and set again
                // afterwards, so the cursor stays in place while the password is shown or hidden.
                passwordInput.setSelection(start, end)
            }

            binding.registerButton.setOnClickListener {
                onRegister()
            }

            binding.submitButton.setOnClickListener(submitListener)
            binding.cancelButton.setOnClickListener {
                onCancel()
            }

            // Starts in the idle state. At this point enabled is still its default true, and
            // setLoginText below sets the real editability.
            setLoading(false)

            val context = view.context

            val tintList = ColorHelper.getStateList(context, AccountColors.TINT)

            // Tint the icons
            ImageViewCompat.setImageTintList(binding.loginIcon, tintList)
            ImageViewCompat.setImageTintList(binding.passwordIcon, tintList)

            // Tint the title
            binding.titleText.setTextColor(tintList)

            // Other providers
            adapter = LoginProviderAdapter(providerListener)
            // The adapter is created before restoreArguments and showProviderChoices, because
            // updateOtherProviders only calls adapter?. and would silently skip a null adapter.
            val providersList = binding.otherProvidersList
            providersList.layoutManager = LinearLayoutManager(providersList.context)
            providersList.itemAnimator = DefaultItemAnimator()
            providersList.adapter = adapter

            // Setup argument extras
            restoreArguments(arguments)

            // Manage check login event
            loginInput.onFocusChangeListener =
                View.OnFocusChangeListener { _, hasFocus ->
                    // Remove icon
                    loginInput.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                    // Every focus change first clears the end icon. Losing focus with a login that
                    // is non-empty after stripping spaces starts an existence check, which may
                    // then show the valid icon again.
                    if (!hasFocus) {
                        // Check if login exists
                        val login = loginInput.text.toString().replace(" ", "")
                        if (!TextUtils.isEmpty(login)) {
                            accountProvider?.also { loginAccountProvider ->
                                checkLoginExists(getString(loginAccountProvider.accountType), login)
                            }
                        }
                    }
                }

            // This local copy is taken after restoreArguments has filled the field. The focus
            // listener above reads the field itself each time focus changes.
            val accountProvider = accountProvider
            if (accountProvider != null) {
                // Show provider choices
                showProviderChoices(accountProvider, accountProviders)

                // Manage load accounts
                if (loadAccounts) {
                    // The account spinner stays visible until a non-null alias list arrives. The
                    // aliases then become the login field's dropdown suggestions, and picking one
                    // runs itemClickListener.
                    binding.accountLoading.visibility = View.VISIBLE
                    DalreraAccount.getInstance().repository
                        .loadAccounts(getString(accountProvider.accountType))
                        .observe(viewLifecycleOwner) { aliases ->
                            if (aliases != null) {

                                binding.accountLoading.visibility = View.GONE

                                // Set the adapter to find all accounts
                                loginInput.setAdapter(
                                    ArrayAdapter(
                                        binding.accountLoading.context,
                                        AccountLayouts.DROPDOWN_ITEM,
                                        aliases
                                    )
                                )
                            }
                        }
                }
            }

            // Manage no provider selected
            if (accountProvider == null) {
                // Without a provider, nothing is bound and no provider list is shown. Only the
                // label's visibility is set, following showLinks.
                binding.otherProvidersLabel.visibility = if (showLinks) View.VISIBLE else View.GONE
            }

            // In create-account mode the login passed in the arguments is shown read-only, and the
            // submit button reads as create account instead of login.
            setLoginText(login, !createAccount)
            binding.submitButton.setText(
                if (createAccount) AccountStrings.CREATE_ACCOUNT else AccountStrings.LOGIN
            )
            binding.cancelButton.visibility =
                if (showLinks) View.VISIBLE else View.GONE
        }
    }

    /**
     * Show the provider choices
     * @param defaultProvider
     * @param allProviders
     */
    private fun showProviderChoices(
        defaultProvider: LoginAccountProvider,
        allProviders: List<LoginAccountProvider>?
    ) {
        // The default provider fills the header, and only the remaining providers are offered as
        // alternatives.
        bindProvider(defaultProvider)

        // To handle other providers
        val otherProviders = ArrayList<LoginAccountProvider>()
        if (allProviders != null) {
            otherProviders.addAll(allProviders)
            // remove drops the first element equal to the default provider. For example, a list
            // [A, B, C] with default B leaves [A, C], and a list holding only B leaves an empty
            // list, which hides the section.
            otherProviders.remove(defaultProvider)
        }
        updateOtherProviders(otherProviders)
    }

    /**
     * Link kinds are dispatched by number, and a kind other than 0, 1 or 2 is ignored. Nothing
     * happens when no host is attached.
     */
    override fun onLoginLink(loginLink: LoginAccountProvider.LoginLink) {
        listener?.also { listener ->
            when (loginLink.kind) {
                // The forgot-password request carries the login currently typed in the field,
                // which is null if the view is gone. It needs a restored provider.
                1 -> {
                    accountProvider?.also { accountProvider ->
                        listener.showForgotPassword(accountProvider, binding?.loginInput?.text?.toString())
                    }
                }
                2 -> {
                    // The URL is taken from the link's string resource and opened by the host.
                    listener.openUrl(getString(loginLink.urlRes))
                }
                0 -> {
                    // The help title and message resources are passed to the host unchanged.
                    listener.showLoginHelp(loginLink.titleRes, loginLink.messageRes)
                }
            }
        }
    }
}
