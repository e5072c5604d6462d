package welbevia.ui

/**
 * The banner close callback as a class. Invoking it forwards to
 * viewModel.closeBanner.
 */
internal class BannerCloseFunction(private val viewModel : ScreenViewModel) :
    () -> Unit {
        fun onBannerCloseClicked() {
            viewModel.closeBanner()
        }

        override fun invoke() {
            return onBannerCloseClicked()
        }
    }
