/*
 * Category state is either loading, printed as LOADING, or loaded with a CategoryModel.
 */
package app.ui.category

internal sealed interface CategoryState {
    data object LoadingState : CategoryState {
        override fun toString(): String = "LOADING"
    }

    data class LoadedState(val model: CategoryModel) : CategoryState
}
