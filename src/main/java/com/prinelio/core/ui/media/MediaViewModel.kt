package com.prinelio.core.ui.media

import androidx.lifecycle.ViewModel
import com.prinelio.core.model.db.brand.Media
import kotlinx.coroutines.flow.MutableStateFlow

/** The media gallery: its items and the selected one. */
class MediaViewModel : ViewModel() {
    val media = MutableStateFlow<List<Media>>(emptyList())
    val selectedIndex = MutableStateFlow(0)
}
