/*
 * One Gson-filled page of certifications, read back through getResults.
 */
package com.ixvevan.gson.job;

import java.util.ArrayList;

public class CertificationResponse {

    private ArrayList<Certification> results;

    public ArrayList<Certification> getResults() {
        return results;
    }
}
