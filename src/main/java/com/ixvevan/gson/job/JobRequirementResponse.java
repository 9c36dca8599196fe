package com.ixvevan.gson.job;

import java.util.List;

/**
 * One page of credentials; next is the absolute URL of the following page, or null on the last.
 */
public class JobRequirementResponse {

    private List<JobRequirement> results;
    private String next;

    public List<JobRequirement> getResults() {
        return results;
    }

    public void setResults(List<JobRequirement> results) {
        this.results = results;
    }

    public String getNext() {
        return next;
    }
}
