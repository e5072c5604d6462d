/*
 * Holds an action's code, label, URI and format as strings, all required.
 */
package app.roaming.model

data class ActionModel(val code: String, val label: String, val uri: String, val format: String)
