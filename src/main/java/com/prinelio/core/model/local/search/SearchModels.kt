package com.prinelio.core.model.local.search

import com.prinelio.core.model.remote.cm.search.SortType

data class SortItem(val sortType: SortType, val label: String)

/** Where a list of search results came from, for analytics. */
data class SearchListSource(val name: String)
