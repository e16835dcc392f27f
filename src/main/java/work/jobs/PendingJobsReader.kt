/*
 * Returns every job the given scheduler still has pending.
 */
package work.jobs

import android.app.job.JobInfo
import android.app.job.JobScheduler

object PendingJobsReader {
    fun getPendingJobs(jobScheduler: JobScheduler): List<JobInfo> = jobScheduler.allPendingJobs
}
