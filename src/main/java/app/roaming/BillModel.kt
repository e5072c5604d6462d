/*
 * Bill entry with its date and amount as strings and a display flag.
 */
package app.roaming

data class BillModel(val date: String, val amount: String, val display: Boolean)
