package callbacks

import io.ktor.client.plugins.DefaultRequest
import io.ktor.client.plugins.auth.AuthConfig
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode

/** Configures a client plugin: 19 the default request (asks for JSON), 23 the authenticator (401 re-authorizes). */
class ClientSetupAction(private val kind: Int) : (Any) -> Unit {
    override fun invoke(config: Any) {
        if (kind == 19) {
            val headers = (config as DefaultRequest.DefaultRequestBuilder).headers
            if (!headers.contains(HttpHeaders.Accept)) headers.append(HttpHeaders.Accept, ContentType.Application.Json.toString())
        } else {
            (config as AuthConfig).reAuthorizeOnResponse { it.status == HttpStatusCode.Unauthorized }
        }
    }
}
