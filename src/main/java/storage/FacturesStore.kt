package storage

import app.billing.Invoice

/**
 * Keeps the invoices of the last invoice list shown, as the invoice screen's view model stores
 * them after each load.
 */
object FacturesStore {
    @Volatile
    var invoices: List<Invoice> = emptyList()
        private set

    fun store(invoices: List<Invoice>) {
        this.invoices = invoices.toList()
    }
}
