package composables

import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import app.resources.DrawableIds2

/**
 * The country fields' icon, tinted with the theme's onSurface colour and decorative (no content
 * description). The decompiled lambdas (CountryIconComposableA/B) call it under its compiled name,
 * CountryIcon(Composer, int), since Java cannot name Material's Icon.
 */
@Composable
fun CountryIcon() {
    Icon(painterResource(DrawableIds2.countryIcon), null, tint = MaterialTheme.colorScheme.onSurface)
}
