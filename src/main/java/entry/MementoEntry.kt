package entry

/**
 * A memento of the dashboard's memento module: one content block of the memento gabarit, or one
 * of the built-in account / duplicate-line mementos. Built with [Builder]; mapped to the module's
 * displayed item by memento.toMementoItem (the icon resource goes to badgeCount, the dark and light
 * pictograms to footer and caption, the weight to progress, as the item declares them).
 */
class MementoEntry private constructor(
    val id: String,
    val title: String,
    val description: String,
    val actionDeepLink: String,
    val badgeCount: Int,
    val footer: String?,
    val caption: String?,
    val progress: Float,
    val statValue: String,
) {
    class Builder {
        private var id: String? = null
        private var weight: Float? = null
        private var stat: String? = null
        private var title: String? = null
        private var description: String? = null
        private var pictoDark: String? = null
        private var pictoLight: String? = null
        private var icon: Int = 0
        private var action: String? = null

        fun id(id: String?) = apply { this.id = id }
        fun weight(weight: Float?) = apply { this.weight = weight }
        fun stat(stat: String?) = apply { this.stat = stat }
        fun title(title: String?) = apply { this.title = title }
        fun description(description: String?) = apply { this.description = description }
        fun pictoDark(url: String?) = apply { this.pictoDark = url }
        fun pictoLight(url: String?) = apply { this.pictoLight = url }
        fun icon(resId: Int) = apply { this.icon = resId }
        fun action(action: String?) = apply { this.action = action }

        /** Missing texts become empty, a missing weight 0 and a missing stat the id. */
        fun build(): MementoEntry = MementoEntry(
            id = id.orEmpty(),
            title = title.orEmpty(),
            description = description.orEmpty(),
            actionDeepLink = action.orEmpty(),
            badgeCount = icon,
            footer = pictoDark,
            caption = pictoLight,
            progress = weight ?: 0f,
            statValue = stat ?: id.orEmpty(),
        )
    }
}
