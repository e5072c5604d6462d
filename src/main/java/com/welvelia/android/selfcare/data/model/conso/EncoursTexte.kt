/*
 * Holds a consumption text that is deserialized by Gson or kotlinx.serialization: a plain label, a
 * template with angle-bracket placeholders, and a list of named values. annotatedLibelle (Compose)
 * and formattedLibelle (Android spans) take the same steps. They find each placeholder, resolve it
 * through getValeurLibelle and getValeur, and substitute every value label into the template. They
 * then style the first occurrence of each label in the result. If any placeholder cannot be
 * resolved, both return the plain libelle without emphasis instead.
 */
package com.welvelia.android.selfcare.data.model.conso

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import flavor.FeatureFlags.isNormalEnabled
import flavor.FeatureFlags.isSemiBoldEnabled
import java.util.LinkedList
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.theme.SelfcareTypography

@Serializable
class EncoursTexte : java.io.Serializable {
    /**
     * Fallback text. It is shown when there is no template or when a placeholder has no matching
     * value.
     */
    @Expose
    @SerialName("libelle")
    @SerializedName("libelle")
    var libelle: String? = null

    /**
     * Template text. Each placeholder, brackets included, is used as the key that is compared with
     * Valeur.nom.
     */
    @Expose
    @SerialName("libelleSansValeurs")
    @SerializedName("libelleSansValeurs")
    var libelleSansValeurs: String? = null

    /**
     * Searched in list order, so if two values share a nom, the first one wins.
     */
    @Expose
    @SerialName("valeurs")
    @SerializedName("valeurs")
    var listValeurs: List<Valeur> = LinkedList()

    /**
     * Stylise le libellé fourni dans cet objet
     * TODO fusionner [getFormattedLibelle] et [getAnnotatedLibelle] pour n'en avoir qu'un seul qui répond aux besoins pour toutes les surfaces
     */
    @get:Composable
    val annotatedLibelle: AnnotatedString
        get() {
            // Working copy of the template. It is rewritten one placeholder at a time.
            var newLibelle: String? = libelleSansValeurs
            // Libellé avec des valeurs à remplacer
            var stylizedLibelle: AnnotatedString? = null
            newLibelle?.let {
                // Identifie chaque valeur à remplacer
                val matches = Regex("(?=<)(.*?)(?<=>)").findAll(it)
                val stringMatches: List<String> =
                    matches.map { matchResult -> matchResult.value }.toList()
                // Remplace dans le libellé
                for (match in stringMatches) {
                    // replace substitutes every occurrence of the placeholder. If a value is
                    // missing, the whole getter returns early with the t2-styled fallback.
                    getValeurLibelle(match)?.let {
                        newLibelle = newLibelle?.replace(match, it)
                    } ?: run {
                        // L'un des éléments est vide
                        return AnnotatedString(
                            text = libelle ?: "",
                            spanStyle = SelfcareTypography.t2.toSpanStyle()
                        )
                    }
                }
                val spanList: MutableList<AnnotatedString.Range<SpanStyle>> = mutableListOf()
                // Stylise la chaine
                for (match in stringMatches) {
                    // Both loops use the same keys, so any key that resolved in the first loop
                    // also resolves here.
                    getValeurLibelle(match)?.let { valeurLibelle ->
                        newLibelle?.let { libelleMatched ->
                            val data = libelleMatched.indexOf(valeurLibelle)
                            // A label not found in the text is skipped without a span.
                            if (data >= 0) {
                                val stylizedSpan = AnnotatedString.Range(
                                    item = SelfcareTypography.t2.toSpanStyle()
                                        .copy(
                                            fontWeight = when {
                                                // The semi-bold flag is checked first. Normal weight
                                                // applies only when the semi-bold flag is off and
                                                // the normal flag is on; otherwise the weight is
                                                // semi-bold.
                                                isSemiBoldEnabled() -> {
                                                    FontWeight.SemiBold
                                                }

                                                isNormalEnabled() -> {
                                                    FontWeight.Normal
                                                }

                                                else -> {
                                                    FontWeight.SemiBold
                                                }
                                            }
                                        ),
                                    start = data,
                                    end = data + valeurLibelle.length
                                )
                                spanList.add(stylizedSpan)
                            }
                        }
                    } ?: run {
                        // L'un des éléments est vide
                        return AnnotatedString(
                            text = libelle ?: "",
                            spanStyle = SelfcareTypography.t2.toSpanStyle()
                        )
                    }
                }

                // Span offsets are positions in the substituted text, not in the template.
                stylizedLibelle = AnnotatedString(
                    text = newLibelle.orEmpty(),
                    spanStyles = spanList
                )
            }
            // The null branch is reached only when there is no template. It returns libelle
            // without any style.
            return stylizedLibelle ?: AnnotatedString(text = libelle ?: "")
        }

    /**
     * Formate le libellé fourni dans cet objet
     */
    val formattedLibelle: SpannableString
        get() {
            if (libelleSansValeurs != null) {
                var _libelle: String? = libelleSansValeurs
                // This uses the same placeholder pattern as annotatedLibelle, so both getters
                // resolve the same keys.
                val matches = Regex("(?=<)(.*?)(?<=>)").findAll(libelleSansValeurs!!)
                val stringMatches: MutableList<String> = ArrayList()
                for (match in matches) {
                    val valeurNom = match.value
                    stringMatches.add(valeurNom)
                }
                // Remplace dans la chaine
                for (match in stringMatches) {
                    val valeurLibelle = getValeurLibelle(match)
                    if (valeurLibelle != null) {
                        // The non-null assertion holds because _libelle starts from a non-null
                        // template and replace returns a non-null string.
                        _libelle = _libelle!!.replace(match, valeurLibelle)
                    } else {
                        // L'un des éléments est vide
                        return SpannableString(libelle ?: "")
                    }
                }

                // Stylise la chaine
                val spannable =
                    SpannableString(_libelle)
                for (match in stringMatches) {
                    val valeurLibelle = getValeurLibelle(match)
                    if (valeurLibelle != null) {
                        // Like the Compose path, this bolds only the first occurrence of each
                        // value label.
                        val beginString = spannable.indexOf(valeurLibelle)
                        // A label that is absent from the text is skipped rather than treated as a
                        // failure.
                        if (beginString == -1) {
                            // TODO: Log recuperation BO
                            continue
                        }
                        val endString = beginString + valeurLibelle.length
                        // SPAN_EXCLUSIVE_EXCLUSIVE means text inserted at the span's edges later
                        // is not bolded.
                        spannable.setSpan(
                            StyleSpan(
                                Typeface.BOLD
                            ), beginString, endString, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    } else {
                        // L'un des éléments est vide
                        return SpannableString(libelle ?: "")
                    }
                }

                return spannable
            } else {
                // Without a template, the result is the plain libelle, or an empty string when
                // that is null too.
                return if (libelle != null) {
                    SpannableString(libelle)
                } else {
                    SpannableString("")
                }
            }
        }

    /**
     * Recupère la [Valeur] d'un Encours en fonction de son nom.
     * @param fromNom String
     * @return Valeur?
     */
    fun getValeur(fromNom: String): Valeur? {
        // Linear search with exact, case-sensitive string equality. It returns null for an empty
        // list or when no name matches.
        for (valeur in listValeurs) {
            if (valeur.nom == fromNom) {
                return valeur
            }
        }
        return null
    }

    /**
     * Récupère la valeur d'un libellé correspondant à une clef
     */
    fun getValeurLibelle(fromNom: String): String? {
        val valeur = getValeur(fromNom)
        if (valeur != null) {
            // If the matched value's libelle is null, callers treat the placeholder as unresolved
            // and fall back to the plain text.
            return valeur.libelle
        }
        return null
    }

    /**
     * @return [String] me permettant de logger la classe.
     */
    override fun toString(): String {
        // Log form, showing only the fallback label.
        return "T -> $libelle"
    }
}
