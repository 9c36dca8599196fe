/*
 * Job type record with a title, a description, a type and a raw demand string; getDemand converts
 * that string on every call through JobDemand.fromString.
 */
package com.ixvevan.gson.job;

public class JobType {
    private String title;
    private String description;
    private String demand;
    private String type;

    public String getTitle() { return title; }

    public String getDescription() { return description; }

    public String getType() { return type; }

    public JobDemand getDemand() { return JobDemand.fromString(demand); }

    public enum JobDemand {
        HIGH("high"),
        MEDIUM("medium"),
        LOW("low");

        private final String text;

        JobDemand(String text) {
            this.text = text;
        }

        /**
         * Compares the text with each constant's lowercase label, ignoring case, so "High" gives
         * HIGH. Null or unknown text falls back to LOW, so this method never returns null.
         */
        public static JobDemand fromString(String text) {
            JobDemand[] possibleValues = JobDemand.values();

            for (JobDemand demand : possibleValues) {
                if (demand.toString().equalsIgnoreCase(text)) {
                    return demand;
                }
            }

            return JobDemand.LOW;
        }

        @Override
        public String toString() {
            return this.text;
        }
    }
}
