package com.prinelio.core.data.repository

import java.util.UUID

/** State of this run's data loading: the session id sent with requests and the access token once fetched. */
class DataLoadRepository {
    val sessionId: String = UUID.randomUUID().toString()

    @Volatile
    var accessToken: String? = null
}
