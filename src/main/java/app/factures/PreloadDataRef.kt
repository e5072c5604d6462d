/*
 * A callable wrapper that passes a nullable Long to the presenter's preloadDataIfNeeded.
 */
package app.factures

class PreloadDataRef(private val receiver: FacturesPresenter): Function1<Long?, Unit> {
    override fun invoke(p1: Long?) {
        receiver.preloadDataIfNeeded(p1)
    }
}
