/*
 * A named network environment with its base URL, serializable.
 */
package com.prinelio.core.model.remote.api.environment

@kotlinx.serialization.Serializable
data class Network(val name: String, val baseUrl: String)
