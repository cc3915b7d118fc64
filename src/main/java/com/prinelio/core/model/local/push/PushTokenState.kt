/*
 * Push token state: still loading, or available with its token.
 */
package com.prinelio.core.model.local.push

sealed class PushTokenState {
    object Loading : PushTokenState()
    data class Available(val token: String) : PushTokenState()
}
