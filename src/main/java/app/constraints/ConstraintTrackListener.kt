package app.constraints

import androidx.work.impl.constraints.ConstraintListener
import androidx.work.impl.constraints.controllers.BaseConstraintController
import kotlinx.coroutines.channels.ProducerScope

/** Tracker listener that sends whether [controller] is constrained by each new value. */
class ConstraintTrackListener<T>(
    private val controller: BaseConstraintController<T>,
    private val scope: ProducerScope<Boolean>,
) : ConstraintListener<T> {
    override fun onConstraintChanged(newValue: T) {
        scope.channel.trySend(controller.isConstrained(newValue))
    }
}
