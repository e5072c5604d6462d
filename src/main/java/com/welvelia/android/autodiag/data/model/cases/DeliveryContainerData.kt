/*
 * Deserializes the container list under the "containers" key, flattens every container's items in
 * container order, and finds a container by its id.
 */
package com.welvelia.android.autodiag.data.model.cases

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DeliveryContainerData(
    @SerialName("containers")
    var containerData : List<ContainerData> = emptyList()
) {
    fun getAllItems() : List<DeliveryItemData> {
        val items = mutableListOf<DeliveryItemData>()
        containerData.forEach { container ->
            items.addAll(container.items)
        }

        // Returns a read-only copy so callers cannot modify the accumulator.
        return items.toList()
    }

    fun getContainerDataWithId(containerId : String?) : ContainerData? {
        // With duplicate ids the first container wins; a null argument matches a container whose
        // id is null; no match returns null.
        return containerData.firstOrNull { it.containerId == containerId }
    }
}
