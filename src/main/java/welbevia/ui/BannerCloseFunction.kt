package welbevia.ui

/**
 * The banner close callback as a class. Invoking it forwards to
 * viewModel.onBannerCloseButtonClick.
 */
internal class BannerCloseFunction(private val viewModel : ScreenViewModel) :
    () -> Unit {
        fun onBannerCloseClicked() {
            viewModel.onBannerCloseButtonClick()
        }

        override fun invoke() {
            return onBannerCloseClicked()
        }
    }
