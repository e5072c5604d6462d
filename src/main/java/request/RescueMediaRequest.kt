package request

import com.dalrera.android.services.authent.model.RescueMedia

/** A rescue media change as it is asked: which media, for which login, and its new value. */
data class RescueMediaRequest(
    val media: RescueMedia,
    val login: String,
    val value: String,
)
