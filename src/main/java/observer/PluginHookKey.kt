package observer

import io.ktor.client.HttpClient
import io.ktor.client.call.save
import io.ktor.client.plugins.api.ClientHook
import io.ktor.client.statement.HttpReceivePipeline
import io.ktor.client.statement.HttpResponse

/** Hook that saves each response, hands the copy to its handler and passes the copy on. */
object PluginHookKey : ClientHook<suspend (HttpResponse) -> Unit> {
    override fun install(client: HttpClient, handler: suspend (HttpResponse) -> Unit) {
        client.receivePipeline.intercept(HttpReceivePipeline.After) { response ->
            val saved = response.call.save().response
            handler(saved)
            proceedWith(saved)
        }
    }
}
