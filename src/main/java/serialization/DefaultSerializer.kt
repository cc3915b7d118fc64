package serialization

import kotlinx.serialization.json.Json

/** The app's default JSON format: unknown keys are skipped, so new server fields do not break parsing. */
class DefaultSerializer(val json: Json = Json { ignoreUnknownKeys = true; isLenient = true })
