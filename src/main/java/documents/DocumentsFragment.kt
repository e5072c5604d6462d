/*
 * Lists the saved PDF files of the app's PDF directory, newest first, and opens a tapped one in an
 * external viewer. loadContent scans the directory into a Compose state holder, and Content reads
 * that state, so each reload redraws the list. Files are named on screen without their extension.
 */
package documents

import accounts.PdfFiles
import android.content.ActivityNotFoundException
import android.os.Bundle
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.account.Screen
import app.account.UpdatableData
import app.loading.SelfcareComposeAbstractFragment
import com.welvelia.android.redmoncompte.R
import com.welvelia.android.selfcare.views.BaseFragment
import java.io.File
import java.io.Serializable

/**
 * The documents screen ("/dossier", "/perso/docs", "/factures/financement",
 * "/assistance/etiquette_retour"): the PDF documents the app has saved (bills and other documents
 * downloaded through [PdfFiles]), newest first; a tap opens one in a PDF viewer.
 */
class DocumentsFragment : SelfcareComposeAbstractFragment<UpdatableData>() {

    private val documents = mutableStateOf<List<File>>(emptyList())

    /**
     * Falls back to /dossier when navigationKey is null.
     */
    override fun getScreenPath(): String = navigationKey ?: "/dossier"

    override fun getMenu(): Screen = Screen.MORE

    override fun getTitle(): String = requireContext().getString(R.string.documents_title)

    override fun loadContent() {
        val dir = File(PdfFiles.getPdfDirectory(requireContext()))
        // listFiles returns null when the directory is missing or unreadable, and orEmpty turns
        // that into an empty list, which shows the empty message. Only regular files whose names
        // end in .pdf are kept, and the check is case-sensitive. For example, a.pdf modified later
        // than b.pdf is listed first.
        documents.value = dir.listFiles { file -> file.isFile && file.name.endsWith(".pdf") }
            ?.sortedByDescending { it.lastModified() }
            .orEmpty()
    }

    private fun open(file: File) {
        try {
            startActivity(PdfFiles.createViewPdfIntent(requireContext(), file.absolutePath))
        } catch (e: ActivityNotFoundException) {
            LOG.warn("no viewer for {}", file.name)
        }
    }

    @Composable
    override fun Content() {
        val files = documents.value
        // The empty message is drawn above the list; with no files, the LazyColumn below has no
        // items and shows nothing.
        if (files.isEmpty()) {
            Text(stringResource(R.string.documents_empty), Modifier.padding(16.dp))
        }
        LazyColumn(Modifier.fillMaxWidth()) {
            items(files) { file ->
                Text(
                    file.nameWithoutExtension,
                    Modifier
                        .fillMaxWidth()
                        .clickable { open(file) }
                        .padding(16.dp)
                )
                HorizontalDivider()
            }
        }
    }

    companion object {
        private val LOG = org.slf4j.LoggerFactory.getLogger(DocumentsFragment::class.java)

        @JvmStatic
        fun newInstance(navigationViewId: String, navigationData: Bundle?, data: Serializable?): DocumentsFragment {
            val fragment = DocumentsFragment()
            BaseFragment.applyArguments(fragment, navigationViewId, navigationData, data)
            return fragment
        }
    }
}
