/*
 * Read-only case counts per product category, kept as boxed Integer, so each getter returns null
 * for a value that was never set and callers that unbox it must check.
 */
package com.ixvevan.gson.job;

public class CaseCounts {
    private Integer total;
    private Integer dairyfrozen;
    private Integer dairy;
    private Integer frozen;
    private Integer grocery;
    private Integer repacks;

    public Integer getTotal() { return total; }


    public Integer getDairyfrozen() { return dairyfrozen; }


    public Integer getDairy() { return dairy; }


    public Integer getFrozen() { return frozen; }


    public Integer getGrocery() { return grocery; }


    public Integer getRepacks() { return repacks; }


}
