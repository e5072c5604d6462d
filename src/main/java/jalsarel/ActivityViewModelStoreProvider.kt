/*
 * Lazily returns the host activity's ViewModelStore, so view models obtained through it live at
 * activity scope.
 */
package jalsarel

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

private class ActivityViewModelStoreProvider(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
