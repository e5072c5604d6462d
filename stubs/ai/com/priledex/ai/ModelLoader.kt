/*
 * Stand-in for the indoor/outdoor model library's loader (com.priledex.ai): the engine is not
 * served and its model files are absent, so no model loads here. The loader fails as the library's
 * absence does, with ClassNotFoundException, which InformationProviders catches: it then runs
 * without the indoor/outdoor classifier.
 */
package com.priledex.ai

import android.content.Context

class ModelLoader(context: Context, fileName: String, labels: Array<out Any>) {

    class Prediction(val label: Any, val value: Float)

    init {
        throw ClassNotFoundException("indoor/outdoor model $fileName: no model engine here")
    }

    fun run(input: Input): FloatArray = throw IllegalStateException("no model loaded")

    fun best(scores: FloatArray): Prediction = throw IllegalStateException("no model loaded")
}
