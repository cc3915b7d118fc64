package com.prinelio.core.model.db.environment

/** A backend the app can talk to; [baseUrl] is where its API is served. */
@kotlinx.serialization.Serializable
data class Environment(val name: String, val baseUrl: String)
