package com.mivetix.iride.net.lookup;

/**
 * Methods return the lookup result when ActiveJobDetector has completed.
 *
 */
public interface ActiveJobListener {
	/**
	 * Called when the lookup finished but found no job.
	 */
	public void onNoActiveJob();
	public void onActiveJob(String jobNumber);
	public void onJobError(String errorMessage);
}
