// Stand-in for AndroidX WorkManager (job scheduler access), not served for the JVM: only the members this project calls.
package androidx.work.impl.background.systemjob

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.Context

object SystemJobScheduler {
    /** This app's pending jobs, or null when the scheduler can't list them. */
    @JvmStatic
    fun getPendingJobs(context: Context, jobScheduler: JobScheduler): List<JobInfo>? =
        runCatching { jobScheduler.allPendingJobs.filter { it.service?.packageName == context.packageName } }.getOrNull()

    @JvmStatic
    fun cancelJobById(jobScheduler: JobScheduler, id: Int) { runCatching { jobScheduler.cancel(id) } }
}

/** The job scheduler namespace this app's work uses. */
val Context.wmJobScheduler: JobScheduler
    get() = getSystemService(JobScheduler::class.java)!!.forNamespace("androidx.work.systemjobscheduler")
