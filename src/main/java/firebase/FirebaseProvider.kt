/*
 * Offers a JvmStatic extension on a_2 that ignores its receiver and returns f.getInstance().
 */
package firebase

import cd.f
import firebase.a_2

abstract class FirebaseProvider {
    companion object {
        @JvmStatic
        fun a_2.requireFirebase(): f = f.getInstance()
    }
}
