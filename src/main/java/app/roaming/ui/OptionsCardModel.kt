/*
 * Options card state: expanded flag, load status and loaded option items, collapsed and loading by
 * default.
 */
package app.roaming.ui

import app.loading.LoadState
import app.roaming.prices.OptionCardModel

data class OptionsCardModel(
    val expanded: Boolean = false,
    val state: LoadState = LoadState.LOADING,
    val option: List<OptionCardModel>? = null,
)
