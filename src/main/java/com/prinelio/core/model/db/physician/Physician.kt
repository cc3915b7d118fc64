/*
 * Provider records; the appointment wrapper exposes its physician's id directly.
 */
package com.prinelio.core.model.db.physician

import kotlinx.serialization.Serializable

@Serializable
data class Physician(val id: String, val displayName: String, val imageUrl: String?)

@Serializable
data class PracticeLocation(val id: String, val name: String, val formattedAddress: String)

data class PhysicianWithAppointmentAction(val physician: Physician, val appointmentUrl: String?) {
    /**
     * Delegates to physician, so it always matches the wrapped record.
     */
    val id: String get() = physician.id
}
