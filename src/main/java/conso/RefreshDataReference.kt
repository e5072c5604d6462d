/*
 * Wraps refreshData on a given ConsoHomeViewModel as a (Boolean) -> Unit function value.
 */
package conso

import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to ConsoHomeViewModel.refreshData.
private class RefreshDataReference(receiver: ConsoHomeViewModel) :
    FunctionReferenceImpl(1, receiver, ConsoHomeViewModel::class.java, "refreshData", "refreshData(Z)V", 0),
    Function1<Boolean, Unit> {
    /**
     * Casts the stored receiver back and passes the flag straight to refreshData.
     */
    override fun invoke(p1: Boolean) {
        val i = p1
        (this.receiver as ConsoHomeViewModel).refreshData(i)
    }
}
