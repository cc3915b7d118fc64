package httpclient

import app.effects.ConfigurationLambda
import callbacks.ClientSetupAction
import com.prinelio.core.data.repository.DebugSettings
import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.api.ClientPluginBuilder
import io.ktor.client.plugins.api.createClientPlugin
import io.ktor.client.plugins.auth.Auth
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.plugins.logging.LoggingConfig

/** The app's client logging plugin (ConfigurationLambda kind 1 installs its handlers). */
@Suppress("UNCHECKED_CAST")
val ClientLogging = createClientPlugin("Logging", ::LoggingConfig, ConfigurationLambda(1) as ClientPluginBuilder<LoggingConfig>.() -> Unit)

/**
 * Client set-up: installs the authenticator and the default request, each configured by its action,
 * then JSON content negotiation and logging, which logs while the debug settings' network logging is on.
 */
class HttpClientConfigurator(private val auth: ClientSetupAction, private val defaults: ClientSetupAction) :
    (HttpClientConfig<*>) -> Unit {
    override fun invoke(config: HttpClientConfig<*>) {
        config.install(Auth) { auth(this) }
        config.defaultRequest { defaults(this) }
        config.install(ContentNegotiation) { ClientSetupAction(20)(this) }
        config.install(ClientLogging) { ClientSetupAction(21)(this); filter { DebugSettings.networkLogging } }
    }
}
