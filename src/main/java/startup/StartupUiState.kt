package startup

/** Startup screen state; [flags] holds one bit per finished step. */
data class StartupUiState(val flags: Int = 0) {
    companion object {
        /** A copy of [state] with the bits of [mask] set. */
        @JvmStatic
        fun copyOf(state: StartupUiState, mask: Int) = state.copy(flags = state.flags or mask)
    }
}
