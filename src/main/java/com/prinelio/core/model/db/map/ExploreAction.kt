package com.prinelio.core.model.db.map

import com.prinelio.core.model.db.action.ActionLink

/** A quick action of the explore panel: opens [actionLink] or searches [searchTerm]. */
data class ExploreAction(
    val id: Int,
    val label: String,
    val iconUrl: String,
    val actionLink: ActionLink?,
    val searchTerm: String?,
)
