/*
 * Web addresses of the terms and privacy pages, requested without header or footer.
 */
package com.ixvevan.network;

public class URLs {

	public static final String TOS_URL = "https://company.example/terms/?removeHeader=true&removeFooter=true";
	public static final String PRIVACY_POLICY_URL = "https://company.example/privacy/?removeHeader=true&removeFooter=true";

}
