package json

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/** Builds a JSON object element by element; [tags] is the stack of keys being written. */
class JsonTreeBuilder {
    val tags: MutableList<Any> = ArrayList()
    private val content = LinkedHashMap<String, JsonElement>()

    fun putElement(key: String, element: JsonElement) {
        content[key] = element
    }

    fun build(): JsonObject = JsonObject(content)
}
