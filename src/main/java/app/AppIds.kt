package app

import com.welvelia.android.redmoncompte.R

/** The application's id: a resource id of its own, unique in the resource table. */
object AppIds {
    const val id = R.id.start_app
}
