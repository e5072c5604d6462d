/*
 * Holds an image's identifier, width, height, scale and URI as private mutable properties.
 */
package app.account

class ImageResource(private var id: String,
                    private var width: Int,
                    private var height: Int,
                    private var scale: Int,
                    private var uri: String
)
