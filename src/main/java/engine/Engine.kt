package engine

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.SendChannel

/** The job of an engine call. */
class EngineJob(private val job: CompletableJob = Job()) : CompletableJob by job

/** Where a call's result is written; closed once the call ends. */
typealias ResultSink = SendChannel<*>
