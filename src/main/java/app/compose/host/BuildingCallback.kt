/*
 * Callback whose methods default to no-ops, so implementers override only what they need.
 */
package app.compose.host

import building.Building

interface BuildingCallback {
    fun reset() {}
    fun build(building: Building) {}
}
