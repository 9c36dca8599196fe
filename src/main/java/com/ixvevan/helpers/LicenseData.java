/*
 * Parses license text in which each field is on its own line after a three-letter code, extracting
 * the full name, birth date and expiration date. It can check validity, expiry and a minimum-age
 * cutoff. It also travels between Android components as a Parcelable, writing and reading the
 * three fields in the same order, with -1 standing for a missing date.
 */
package com.ixvevan.helpers;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixvevan.Util.LegacyDateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LicenseData implements Parcelable {

    Logger log = LoggerFactory.getLogger(LicenseData.class);

    private static final String FULL_NAME_PREFIX = "DAA";
    private static final String FIRST_NAME_PREFIX = "DAC";
    private static final String MIDDLE_NAME_PREFIX = "DAD";
    private static final String LAST_NAME_PREFIX = "DCS";

    private static final String BIRTH_DATE_PREFIX = "DBB";
    private static final String EXPIRATION_DATE_PREFIX = "DBA";

    private String fullName;
    private Date birthDate;
    private Date licenseExpirationDate;

    public static final Parcelable.Creator<LicenseData> CREATOR = new Parcelable.Creator<LicenseData>() {
        public LicenseData createFromParcel(Parcel in) {
            return new LicenseData(in);
        }

        public LicenseData[] newArray(int size) {
            return new LicenseData[size];
        }
    };

    /**
     * Reads fields in the order writeToParcel writes them; -1 restores a null date.
     */
    private LicenseData(Parcel in) {
        fullName = in.readString();

        long birthDateInMillis = in.readLong();
        birthDate = birthDateInMillis == -1 ? null : new Date(birthDateInMillis);

        long licenseDateInMillis = in.readLong();
        licenseExpirationDate = licenseDateInMillis == -1 ? null : new Date(licenseDateInMillis);
    }

    public LicenseData(String dataString) {
        fullName = getLicenseDataForPrefix(dataString, FULL_NAME_PREFIX);
        // Without a full-name line, the name is built from the first, middle and last lines joined
        // by single spaces. "ANN", "", "LEE" gives "ANN  LEE", with two spaces.
        if (fullName.isEmpty()) {
            fullName = String.format("%s %s %s",
                    getLicenseDataForPrefix(dataString, FIRST_NAME_PREFIX),
                    getLicenseDataForPrefix(dataString, MIDDLE_NAME_PREFIX),
                    getLicenseDataForPrefix(dataString, LAST_NAME_PREFIX));
        }

        // parse dates
        SimpleDateFormat sdf = new SimpleDateFormat("MMddyyyy");
        String birthDateString = getLicenseDataForPrefix(dataString, BIRTH_DATE_PREFIX);
        String licenseExpirationDateString = getLicenseDataForPrefix(dataString, EXPIRATION_DATE_PREFIX);
        // Both dates share one try. If the birth date fails, the expiration date is not parsed and
        // stays null. A missing line yields "", which throws ParseException. With MMddyyyy,
        // "01311990" parses as 31 January 1990.
        try {
            birthDate = sdf.parse(birthDateString);
            licenseExpirationDate = sdf.parse(licenseExpirationDateString);
        } catch (ParseException e) {
        }
    }

    private String getLicenseDataForPrefix(String dataString, String prefix) {
        // MULTILINE makes ^ and $ match at each line, and the group takes the rest of the first
        // line starting with the code. The line "DBB01311990" returns "01311990".
        Pattern p = Pattern.compile("^" + prefix + "(.*)$", Pattern.MULTILINE);
        Matcher m = p.matcher(dataString);
        if (m.find()) {
            return m.group(1);
        }
        return "";
    }

    public boolean isValid() {
        // The fallback name always contains two spaces and is never empty, so validity mostly
        // depends on the birth date having parsed.
        return birthDate != null && !getFullName().isEmpty();
    }

    public boolean isExpired() {
        if (licenseExpirationDate == null) {
            return false;
        }
        // A license with no parsed expiration date counts as not expired.
        return licenseExpirationDate.before(new Date());
    }

    public boolean isOldEnough(Date dateToCheck) {
        // Inclusive: true when the birth date is on or before the given cutoff. Requires a parsed
        // birth date, as isValid checks.
        return birthDate.before(dateToCheck) || birthDate.equals(dateToCheck);
    }

    public String getFullName() {
        return fullName;
    }

    public String getBirthDateString() {
        // Requires a non-null birth date.
        return LegacyDateUtil.getOutgoingDateOnlyFormat().format(birthDate);
    }

    public String getLicenseExpirationDateString() {
        return LegacyDateUtil.getOutgoingDateOnlyFormat().format(licenseExpirationDate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(fullName);
        parcel.writeLong(birthDate != null ? birthDate.getTime() : -1);
        parcel.writeLong(licenseExpirationDate != null ? licenseExpirationDate.getTime() : -1);
    }
}
