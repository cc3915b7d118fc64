package com.prinelio.core.model.local.physician

import com.prinelio.core.model.db.physician.Physician
import com.prinelio.core.model.db.physician.PracticeLocation

data class ExtendedPracticeLocation(val practiceLocation: PracticeLocation, val phone: String?)

data class PhysicianSearchResult(val physician: Physician, val locations: List<ExtendedPracticeLocation>)
