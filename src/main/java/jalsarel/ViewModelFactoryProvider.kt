/*
 * Lazily yields the host activity's default ViewModel factory; requireActivity throws if the
 * fragment is not attached.
 */
package jalsarel

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

private class ViewModelFactoryProvider(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
