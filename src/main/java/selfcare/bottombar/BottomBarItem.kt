package selfcare.bottombar

/**
 * The entries the bottom bar can show. SelfcareBottomAppBar draws the shown ones in its own order;
 * MonCompteMain maps each to the home route it opens and each screen to the entry it selects.
 */
enum class BottomBarItem {
    Dashboard,
    Conso,
    OfferFixe,
    OfferMobile,
    Offer4GBox,
    JalveRen,
    Activation,
    Help,
}
