package httpclient

import callbacks.ClientSetupAction
import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.auth.Auth
import io.ktor.client.plugins.defaultRequest

/** Client set-up: installs the authenticator and the default request, each configured by its action. */
class HttpClientConfigurator(private val auth: ClientSetupAction, private val defaults: ClientSetupAction) :
    (HttpClientConfig<*>) -> Unit {
    override fun invoke(config: HttpClientConfig<*>) {
        config.install(Auth) { auth(this) }
        config.defaultRequest { defaults(this) }
    }
}
