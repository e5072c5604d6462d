package inappmessaging

import model.ButtonAction

/** Acts on the action of an in-app message's button that the user pressed (a link to follow, ...). */
fun interface InAppClickListener {
    fun onClick(action: ButtonAction)
}
