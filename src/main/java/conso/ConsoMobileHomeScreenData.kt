/*
 * Holds the home screen's three untyped lists, each empty by default.
 */
package conso

data class ConsoMobileHomeScreenData(
  val encoursHeaders: List<*> = emptyList<Any>(),
  val zones: List<*> = emptyList<Any>(),
  val bottomHelpLinks: List<*> = emptyList<Any>(),
)
