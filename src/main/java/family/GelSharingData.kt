package family

/**
 * The "gel" (frozen sharing) block of a family line, as the family web services send it. Nothing
 * reads its content yet; it is carried along with the line.
 */
class GelSharingData
