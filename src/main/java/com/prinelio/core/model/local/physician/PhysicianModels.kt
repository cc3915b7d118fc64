package com.prinelio.core.model.local.physician

import com.prinelio.core.model.db.physician.Physician
import com.prinelio.core.model.db.physician.PracticeLocation
import kotlinx.serialization.Serializable

@Serializable
data class ExtendedPracticeLocation(val practiceLocation: PracticeLocation, val phone: String?)

/** A provider and where it practises; [filters] holds its values of each search filter, by filter name. */
@Serializable
data class PhysicianSearchResult(
    val physician: Physician,
    val locations: List<ExtendedPracticeLocation>,
    val filters: Map<String, List<String>> = emptyMap(),
)
