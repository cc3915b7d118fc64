package com.prinelio.core.ui.widget.scroll

/** Resting positions of an anchored bottom sheet. */
enum class AnchorSheetValue { Collapsed, PartiallyExpanded, Expanded }
