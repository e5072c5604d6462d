package clock.time

import app.field.FieldBuilder
import app.field.FieldFormat
import app.field.FieldNode
import clock.parsing.Intermediate
import kotlinx.datetime.LocalDate

/**
 * A [DateTimeFormat] to parse a [LocalDate], backed by a [FieldFormat]
 *
 * @constructor
 * Create a format wrapping the given [FieldFormat]
 *
 * @param actualFormat The underlying format
 */
@Suppress("ConvertSecondaryConstructorToPrimary")
class LocalDateFormat : DateTimeFormat {

    override val actualFormat: FieldFormat

    constructor(actualFormat: FieldFormat) : super() {
        this.actualFormat = actualFormat
    }

    override fun createIntermediate(): BaseMessageViewHolder {
        return newDateIntermediate()
    }

    override fun format(intermediate: Intermediate): Any {
        // The cast expects the intermediate made by createIntermediate; any other Intermediate
        // type throws ClassCastException here.
        return toLocalDate(intermediate as BaseMessageViewHolder)
    }

    /**
     * A builder for building a [LocalDateFormat].
     */
    class Builder constructor(override val actualBuilder: FieldBuilder) : DateBuilderOps, BuilderOps {

        override fun newBuilder(): Builder {
            // Returns an independent builder over an empty FieldBuilder; nothing appended to this
            // builder carries over.
            return Builder(FieldBuilder())
        }

        override fun appendStructure(structure: FieldNode) {
            actualBuilder.add(structure)
        }
    }

    /**
     * Return [LocalDate] from intermediate
     *
     * @param intermediate The intermediate object in which value is constructed while parsing
     *
     * @return The [LocalDate] object constructed
     */
    fun toLocalDate(intermediate: BaseMessageViewHolder): LocalDate {
        return intermediate.toLocalDate()
    }

    /**
     * Producer methods to get instances of [LocalDateFormat].
     */
    companion object {

        /**
         * Build a [LocalDateFormat].
         *
         * @param block Use DSL to define how to parse string into a [LocalDate]
         *
         * @return The [LocalDateFormat]
         */
        fun build(block: Builder.() -> Unit): TextViewHolder {
            val builder = Builder(FieldBuilder())
            // The block must run before build so that the structures it appends are part of the
            // resulting format.
            block.invoke(builder)
            return LocalDateFormat(builder.build())
        }
    }
}
