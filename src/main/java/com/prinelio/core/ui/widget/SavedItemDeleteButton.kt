package com.prinelio.core.ui.widget

/** The delete button of a saved item; without [onDelete] none is shown. */
class SavedItemDeleteButton(val onDelete: (() -> Unit)?)
