/*
 * Pairs two CaseCounts objects, mine and delivery, with a flag marking whether the counts are
 * actual; it has getters only.
 */
package com.ixvevan.gson.job;

public class CaseStatus {
    private boolean is_actual_case_count;
    private CaseCounts mine;
    private CaseCounts delivery;


    public boolean getIsActualCaseCount() {
        return is_actual_case_count;
    }


    public CaseCounts getMine() {
        return mine;
    }

    public CaseCounts getDelivery() { return delivery; }
}
