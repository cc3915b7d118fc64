package com.prinelio.core.ui.navbar

/** Screens a nav action can open inside the nav bar host. */
enum class NavBarAction { SPOT_PARKING, SAVED_PARKING, PROVIDER_DETAIL }
