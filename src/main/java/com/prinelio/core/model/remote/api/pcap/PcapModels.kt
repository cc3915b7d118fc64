package com.prinelio.core.model.remote.api.pcap

import kotlinx.serialization.Serializable

/** A packet capture recorded on the device and not yet uploaded. */
@Serializable
data class NewPcap(val fileName: String, val siteId: String?, val startedAt: Long, val notes: String? = null)

/** A packet capture known to the server. */
@Serializable
data class Pcap(val id: String, val fileName: String, val siteId: String?, val notes: String? = null)
