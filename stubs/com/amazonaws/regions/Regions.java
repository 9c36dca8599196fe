// Stand-in for the AWS Android SDK (com.amazonaws.regions.Regions): the region the app names.
package com.amazonaws.regions;

public enum Regions {
    US_EAST_1("us-east-1");

    private final String name;

    Regions(String name) {
        this.name = name;
    }

    public static Regions fromName(String value) {
        for (Regions r : values()) {
            if (r.name.equals(value)) return r;
        }
        throw new IllegalArgumentException("Cannot create enum from " + value + " value!");
    }
}
