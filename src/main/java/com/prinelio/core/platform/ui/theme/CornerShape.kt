/*
 * Shared shape that rounds only the top two corners by 28 dp and leaves the bottom corners square.
 */
package com.prinelio.core.platform.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

object CornerShape {

    val cornerShape: RoundedCornerShape = RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp)
}
