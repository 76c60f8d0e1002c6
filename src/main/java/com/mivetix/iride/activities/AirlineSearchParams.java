/*
 * Pairs one airline search query with its activity; the identity of each instance marks which
 * lookup is current.
 */
package com.mivetix.iride.activities;

final class AirlineSearchParams {
	final AirlineInformationActivity activity;
	String query;

	public AirlineSearchParams(AirlineInformationActivity airlineInformationActivity, String query) {
		activity = airlineInformationActivity;
		this.query = query;
	}
}
