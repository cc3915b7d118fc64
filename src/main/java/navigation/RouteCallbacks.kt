package navigation

import androidx.navigation.PopUpToBuilder
import app.places.internal.UiCallbacks

/** Pop-up options of a route: the entry popped to is removed too, so the new one replaces it. */
class RouteCallbacks(private val kind: Int) : (PopUpToBuilder) -> Unit {
    override fun invoke(builder: PopUpToBuilder) {
        UiCallbacks(kind)(builder)
    }
}
