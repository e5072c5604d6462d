/*
 * A callable wrapper that passes its Boolean flag to the presenter's refreshFactureData.
 */
package app.factures

class RefreshFactureRef(private val receiver: FacturesPresenter): Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) {
        receiver.refreshFactureData(p1)
    }
}
