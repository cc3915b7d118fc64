/*
 * The parking kinds a place detail can report: LEVEL, SPOT or NONE.
 */
package com.prinelio.core.model.remote.cm.place.detail

enum class ParkingType { LEVEL, SPOT, NONE }
