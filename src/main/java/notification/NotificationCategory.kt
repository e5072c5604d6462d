package notification

/**
 * The category of a notification event: its name, its text and its pictograms for each brand and
 * theme.
 */
class NotificationCategory : java.io.Serializable {
    var name: String? = null
    var text: String? = null
    var picto: String? = null
    var pictoLightPrimaryBrand: String? = null
    var pictoLightSecondaryBrand: String? = null
    var pictoDarkPrimaryBrand: String? = null
    var pictoDarkSecondaryBrand: String? = null
    // The bundled logo (a drawable id) shown when no pictogram URL is given; 0: none.
    var logoResId: Int = 0
}
