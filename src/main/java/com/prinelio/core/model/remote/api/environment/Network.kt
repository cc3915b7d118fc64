package com.prinelio.core.model.remote.api.environment

data class Network(val name: String, val baseUrl: String)
