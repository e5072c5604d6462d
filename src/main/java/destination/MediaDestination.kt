package destination

import app.appointment.slot.UiText

/**
 * Where a rescue-media edit put the new media, as its success screen shows it: a label, the media
 * itself and a description, the texts coming from the app's rescue settings.
 */
sealed class MediaDestination(private val label: Int, private val description: Int, private val media: String?) {

    /** The success screen's texts for each kind of media. */
    class Settings(val phoneLabel: Int, val phoneDescription: Int, val emailLabel: Int, val emailDescription: Int)

    fun label(): UiText = UiText.ResourceString(label)

    fun media(): String? = media

    fun description(): UiText = UiText.ResourceString(description)

    /** A phone number (shown in groups of two digits). */
    class Phone(settings: Settings, media: String?) : MediaDestination(settings.phoneLabel, settings.phoneDescription, media)

    /** An email address. */
    class Email(settings: Settings, media: String?) : MediaDestination(settings.emailLabel, settings.emailDescription, media)
}
