package com.prinelio.core.data.orchestrator

import com.prinelio.core.data.repository.FavoritesRepository
import com.prinelio.core.data.repository.LocationRepository
import com.prinelio.core.data.repository.UserProfileRepository
import com.prinelio.core.platform.GZConnectHost
import com.prinelio.core.platform.model.GZConnectAppState
import com.prinelio.ips.GZMLocation
import dagger.Lazy
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/** Gathers the app's data into the map that JSON-logic rules read. */
class JsonLogicOrchestrator(
    val connectHost: Lazy<GZConnectHost>,
    val locationRepository: Lazy<LocationRepository>,
    val userProfileRepository: Lazy<UserProfileRepository>,
    val favoritesRepository: Lazy<FavoritesRepository>,
) {
    /** The rule data from the five sources, in the order host state, location, profile, saved places, saved providers. */
    fun appDataMap(values: Array<Any?>): Map<String, Any?> {
        val state = values[0] as GZConnectAppState?
        val location = values[1] as GZMLocation?
        return mapOf(
            "loggedInSystems" to state?.loggedInSystems?.toList().orEmpty(),
            "hostData" to state?.additionalData.orEmpty(),
            "location" to location?.let { mapOf("siteId" to it.siteId, "buildingId" to it.buildingId, "floor" to it.floorId) },
            "profile" to (values[2] as UserProfileRepository.UserProfile?)?.let { mapOf("name" to it.name, "email" to it.email) },
            "savedPlaces" to (values[3] as Set<*>?)?.toList().orEmpty(),
            "savedProviders" to (values[4] as Set<*>?)?.toList().orEmpty(),
        )
    }
}

/** The combined rule data of [orchestrator], emitted whenever one of [flows] changes. */
class `JsonLogicOrchestrator$appDataMapFlow_delegate$lambda$2$$inlined$combine$1`(
    flows: Array<Flow<*>>,
    orchestrator: JsonLogicOrchestrator,
) : Flow<Map<String, Any?>> by combine(flows.map { it as Flow<Any?> }, { values: Array<Any?> -> orchestrator.appDataMap(values) })
