/*
 * Shows the login's account providers in a RecyclerView, one text row each; setProviders replaces
 * the rows and a row's tap passes its provider to the listener.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalrera.android.services.account.ui.model.LoginAccountProvider
import com.welvelia.android.redmoncompte.R

/** The other account providers the login screen offers, one row each (its name); a tap picks one. */
class LoginProviderAdapter(private val listener: OnProviderClickListener) :
    RecyclerView.Adapter<LoginProviderAdapter.Holder>() {

    interface OnProviderClickListener {
        fun onProviderClick(accountProvider: LoginAccountProvider)
    }

    private var providers: List<LoginAccountProvider> = emptyList()

    fun setProviders(providers: List<LoginAccountProvider>) {
        // Keeps a copy, so later changes to the caller's list do not alter the rows.
        this.providers = ArrayList(providers)
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The inflated row's root view must itself be a TextView, or this cast throws.
         */
        val name: TextView = view as TextView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.account_login_provider_item, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val provider = providers[position]
        // A provider without a name resource clears the text, so a recycled row keeps no earlier
        // provider's name.
        provider.nameRes?.let { holder.name.setText(it) } ?: run { holder.name.text = null }
        holder.itemView.setOnClickListener { listener.onProviderClick(provider) }
    }

    override fun getItemCount(): Int = providers.size
}
