/*
 * Wraps preloadDataIfNeeded on a given ConsoHomeViewModel as a function value that takes a
 * nullable Long.
 */
package conso

import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to ConsoHomeViewModel.preloadDataIfNeeded.
private class PreloadDataReference(receiver: ConsoHomeViewModel) :
    FunctionReferenceImpl(1, receiver, ConsoHomeViewModel::class.java, "preloadDataIfNeeded", "preloadDataIfNeeded(Ljava/lang/Long;)V", 0),
    Function1<Long?, Unit> {
    fun preloadData(l1: Long?) {
        (this.receiver as ConsoHomeViewModel).preloadDataIfNeeded(l1)
    }

    /**
     * Passes the value through unchanged, including null, to the receiver cast back to
     * ConsoHomeViewModel.
     */
    override fun invoke(p1: Long?) {
        val l = p1
        preloadData(l)
    }
}
