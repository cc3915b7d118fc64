/*
 * A calendar entry with a zoned start and end, a title, and an optional location and link.
 */
package com.prinelio.core.model.local.link

import java.time.ZonedDateTime

data class CalendarEvent(
    val start: ZonedDateTime,
    val end: ZonedDateTime,
    val location: String?,
    val title: String,
    val link: String?,
)
