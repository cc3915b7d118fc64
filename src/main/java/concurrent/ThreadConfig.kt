package concurrent

import android.os.StrictMode

/** Thread priority and optional StrictMode policy applied before a task runs. */
class ThreadConfig(@JvmField val priority: Int, @JvmField val threadPolicy: StrictMode.ThreadPolicy?)
