package callbacks

import app.network.config.MultiBlockFunction

/** Configures a client plugin as [MultiBlockFunction] of the same kind does: 19 the default request, 23 the authenticator. */
class ClientSetupAction(private val kind: Int) : (Any) -> Unit {
    override fun invoke(config: Any) {
        MultiBlockFunction(kind).invoke(config)
    }
}
