/*
 * Loads an assistance tree from a repository and shows the part of it under one rubrique id as a
 * list of entry cards. A screen calls setIdAndLoad, which stores the id and then starts the base
 * class load. fetchData supplies the repository stream. Each loaded model goes to onDataLoaded,
 * which sets the toolbar title and rebuilds the cards. The id is shared state between these steps,
 * so it must be set before any data arrives.
 */
package app.assistance.rubrique

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.appointment.state.ComposeScreenData
import app.assistance.AssistanceEntryCardUiModel
import app.navigation2.BaseViewModel
import app.resources.ResourceIds
import app.resources.SelfcareApplication
import assistance.AssistanceRubriqueController
import assistance2.AssistanceRubriqueModel
import assistance2.AssistanceRubriqueNode
import kotlinx.collections.immutable.toImmutableList

/**
 * The screen starts in a loading state with no cards until the first model is loaded.
 */
class AssistanceRubriqueViewModel(
    application: SelfcareApplication,
    private val assistanceRubriqueRepository: AssistanceRubriqueController
) : BaseViewModel<AssistanceRubriqueModel>(
    application,
    ComposeScreenData(
        isLoading = true,
        data = emptyList<AssistanceEntryCardUiModel>().toImmutableList()
    )
) {
    companion object {
        /**
         * The application is read from the creation extras and cast, so creation fails with a
         * ClassCastException if the extras hold any other Application type.
         */
        val factory: ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
                val application = extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] as SelfcareApplication

                // The view model key selects which repository backs the screen
                val repository = when (extras[ViewModelProvider.NewInstanceFactory.VIEW_MODEL_KEY]) {
                    "local" -> application.appComponent.getCatalogRepository()
                    else -> application.appComponent.getOfferRepository()
                }

                return AssistanceRubriqueViewModel(
                    application,
                    repository
                ) as T
            }
        }
    }

    /**
     * It is read in onDataLoaded, so reading it before setIdAndLoad has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var id: String

    fun setIdAndLoad(id: String) {
        this.id = id
        super.loadData(isManualFetch = true)
    }

    /**
     * This always throws IllegalStateException, so setIdAndLoad is the only working way to start a
     * load.
     */
    override fun loadData(isRefresh: Boolean) {
        error("should not be used")
    }

    override fun fetchData(isRefresh: Boolean) = assistanceRubriqueRepository.observeAssistance(isRefresh)

    /**
     * Every emission counts as new, whatever its content.
     */
    override fun isNewData(data: AssistanceRubriqueModel?): Boolean {
        return true
    }

    /**
     * If no node matches the id, the toolbar title stays unchanged and the cards fall back to the
     * whole tree. For an FAQ node, the title is the FAQ prefix string followed directly by
     * libelle.
     */
    override fun onDataLoaded(data: AssistanceRubriqueModel, isRefresh: Boolean) {
        this.findRubrique(id, data.nodes)?.let { rub ->
            this.showToolbarTitle((if (rub.isFaq) getSelfcareApplication().getString(ResourceIds.assistanceFaqPrefix) else "") + rub.libelle)
        }
        this.updateScreenData { buildItems(id, data).toImmutableList() }
    }

    /**
     * There are four outcomes. If the node is found and all its children have fiches, there is one
     * untitled card listing its children. If the node has no fiche itself, there is one card per
     * child, titled with the child's libelle and listing the grandchildren. If the node has a
     * fiche but not all its children do, there are no cards. If no node is found, there is one
     * untitled card listing all top-level nodes.
     */
    private fun buildItems(id: String, rub: AssistanceRubriqueModel): List<AssistanceEntryCardUiModel> {
        val items = buildList<AssistanceEntryCardUiModel> {
            val rubriqueNode = this@AssistanceRubriqueViewModel.findRubrique(id, rub.nodes)
            if (rubriqueNode != null) {
                if (rubriqueNode.allChildrenHaveIdFiche) {
                    add(
                        AssistanceEntryCardUiModel(
                            title = null,
                            links = rubriqueNode.rubriques?.let { it.toImmutableList() } ?: emptyList<AssistanceRubriqueNode>().toImmutableList()
                        ),
                    )
                } else if (!rubriqueNode.hasIdFiche) {
                    rubriqueNode.rubriques?.forEach { r ->
                        add(
                            AssistanceEntryCardUiModel(
                                title = r.libelle,
                                links = r.rubriques?.let { it.toImmutableList() } ?: emptyList<AssistanceRubriqueNode>().toImmutableList()
                            ),
                        )
                    }
                }
            } else add(
                AssistanceEntryCardUiModel(
                    title = null,
                    links = rub.nodes.toImmutableList()
                ),
            )
        }
        return items
    }

    /**
     * This is a depth-first search that returns the first match. A node is compared before its
     * children are searched, and sibling nodes are only tried when a subtree has no match. For
     * example, with nodes [A(children [B]), C] and B's id, A fails, the search recurses into [B]
     * and returns B without looking at C.
     */
    private fun findRubrique(id: String, nodes: List<AssistanceRubriqueNode>): AssistanceRubriqueNode? {
        var rubriqueNode: AssistanceRubriqueNode?
        for (node in nodes) {
            if (node.id == id.toString()) {
                rubriqueNode = node
            } else if (node.rubriques != null) {
                rubriqueNode = findRubrique(id, node.rubriques)
                if (rubriqueNode == null) {
                    continue
                }
            } else {
                continue
            }
            return rubriqueNode
        }
        return null
    }
}
