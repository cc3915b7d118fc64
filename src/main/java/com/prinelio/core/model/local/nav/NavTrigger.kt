package com.prinelio.core.model.local.nav

import com.prinelio.core.model.local.link.CalendarEvent
import com.prinelio.core.model.local.link.ShareLink

/** A navigation request sent to whichever screen handles it. */
sealed class NavTrigger {
    data class Action(val url: String) : NavTrigger()
    data class Share(val link: ShareLink) : NavTrigger()
    data class AddToCalendar(val event: CalendarEvent) : NavTrigger()
}
