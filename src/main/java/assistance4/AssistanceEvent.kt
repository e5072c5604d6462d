/*
 * Actions a view model asks the screen to perform: open a link, an assistance node, or a view by
 * its key.
 */
package assistance4

import assistance2.AssistanceRubriqueNode

sealed class AssistanceEvent {
    class LinkEvent(val link: String, val label: String?) : AssistanceEvent()

    class OpenAssistanceEvent(val assistance: AssistanceRubriqueNode) : AssistanceEvent()

    class OpenViewEvent(val viewKey: String) : AssistanceEvent()
}
