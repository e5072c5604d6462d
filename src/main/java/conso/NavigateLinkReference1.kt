/*
 * Wraps navigateWithLink on a given ConsoHomeViewModel as a (String, String?) -> Unit value that
 * can be passed wherever such a function is expected.
 */
package conso

import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to ConsoHomeViewModel.navigateWithLink.
private class NavigateLinkReference1(receiver: ConsoHomeViewModel) :
    FunctionReferenceImpl(2, receiver, ConsoHomeViewModel::class.java, "navigateWithLink", "navigateWithLink(Ljava/lang/String;Ljava/lang/String;)V", 0),
    Function2<String, String?, Unit> {
    fun navigate(p0: String, s: String?) {
        (this.receiver as ConsoHomeViewModel).navigateWithLink(p0, s)
    }

    /**
     * Forwards both arguments unchanged through navigate, which casts the stored receiver back to
     * ConsoHomeViewModel before calling it.
     */
    override fun invoke(p1: String, p2: String?) {
        val i = p2
        navigate(p1, i)
    }
}
