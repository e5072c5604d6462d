/*
 * Six fixed edit event singletons, each carrying a string key; the private constructor means no
 * other subclasses can be created.
 */
package editing

sealed class EditEvent private constructor(val key: String) {
    data object Edit : EditEvent("edit")
    data object Normalized : EditEvent("edit/normalized")
    data object Success : EditEvent("edit/success")
    data object Propagation : EditEvent("edit/propagate")
    data object Otp : EditEvent("edit/otp")
    data object Error : EditEvent("edit/error")
}
