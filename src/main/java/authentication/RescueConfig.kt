package authentication

import com.welvelia.android.redmoncompte.R
import destination.MediaDestination

/** The rescue-media screens' settings: the texts that tell where the new media went. */
class RescueConfig(
    val destinationSettings: MediaDestination.Settings = MediaDestination.Settings(
        R.string.rescue_destination_phone_label, R.string.rescue_destination_phone_description,
        R.string.rescue_destination_email_label, R.string.rescue_destination_email_description,
    ),
)
