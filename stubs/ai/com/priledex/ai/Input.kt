/*
 * Stand-in for the indoor/outdoor model library's input (com.priledex.ai, not served): the values
 * a model is run on, in the order its inputs are given.
 */
package com.priledex.ai

open class Input(vararg val values: Any)
