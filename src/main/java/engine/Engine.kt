package engine

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.SendChannel

/** The job of an engine call; [e] completes it normally. */
class EngineJob(private val job: CompletableJob = Job()) : CompletableJob by job {
    fun e(): Boolean = job.complete()
}

/** Where a call's result is written; closed once the call ends. */
typealias ResultSink = SendChannel<*>
