package app.dorvezo.android.shim

import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/** Material's Icon under the JVM name the compiled Java content lambdas call (`Icon-ww6aTOc`). */
@Composable
@JvmName("Icon_ww6aTOc")
fun Icon(
    imageVector: ImageVector, contentDescription: String?, modifier: Modifier? = Modifier,
    tint: Color = LocalContentColor.current.copy(alpha = LocalContentAlpha.current),
) = androidx.compose.material.Icon(imageVector, contentDescription, modifier ?: Modifier, tint)
