package com.prinelio.core.ui.widget.dropdown

/** One entry of a dropdown menu. */
class DropdownMenuOption(val label: String, val onClick: () -> Unit)
