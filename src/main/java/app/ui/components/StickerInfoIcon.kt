package app.ui.components

import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import ids.DrawableIds
import ids.StyleIds

/**
 * The permission stickers' info icon, tinted with the theme's onBackground colour, its text the
 * info string. The decompiled lambdas (StickerIconLambda/StickerIconLambdaAlt) call it under its
 * compiled name, StickerInfoIcon(Composer, int), since Java cannot name Material's Icon.
 */
@Composable
fun StickerInfoIcon() {
    Icon(painterResource(DrawableIds.info), stringResource(StyleIds.info), tint = MaterialTheme.colorScheme.onBackground)
}
