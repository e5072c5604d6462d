package opening.hours

/**
 * The kinds of delivery zone a container names by its type string: a pickup point, the home, a
 * shop.
 */
enum class DeliveryZoneType {
    PDP,
    HOME,
    SHOP,
}
