/*
 * Narrows a JobScheduler to the androidx.work system job scheduler namespace.
 */
package work.jobs

import android.app.job.JobScheduler

object WorkJobScheduler {
    fun forWorkNamespace(jobScheduler: JobScheduler): JobScheduler {
        return jobScheduler.forNamespace("androidx.work.systemjobscheduler")
    }
}
