/*
 * Response wrapper holding a nearby-jobs flag, a list of JobType results, and geo points as a list
 * of numeric lists; the getters return the stored references, which may be null.
 */
package com.ixvevan.gson.job;

import java.util.ArrayList;

public class JobTypeResponse {
    private boolean found_nearby_jobs;
    private ArrayList<JobType> results;
    private ArrayList<ArrayList<Double>> geo_points;

    public ArrayList<JobType> getResults() {
        return results;
    }

    public boolean didFindNearbyJobs() { return found_nearby_jobs; }

    public ArrayList<ArrayList<Double>> getGeoPoints() { return geo_points; }
}
