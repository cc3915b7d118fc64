// Stand-in for Google datatransport (event transport), not served for the JVM: only the members this project calls.
package com.google.android.datatransport.runtime.scheduling.jobscheduling

import android.app.job.JobParameters
import android.app.job.JobService

/** Job service for event uploads; with no uploader here, each job ends at once. */
class JobInfoSchedulerService : JobService() {
    override fun onStartJob(params: JobParameters) = false

    override fun onStopJob(params: JobParameters) = false
}
