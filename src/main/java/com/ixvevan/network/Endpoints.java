/*
 * Relative request paths for the app's server API, one string constant per resource or action.
 * Most end in a slash. The ones with a format placeholder need String.format with an id before
 * use.
 */
package com.ixvevan.network;

public class Endpoints {
	public static final String LOGIN_URL = "auth/login/";
	public static final String FORGOT_PASSWORD_URL = "account/password/reset/";
	public static final String RESET_PASSWORD_URL = "account/password/";
	public static final String ACCOUNT_URL = "account/me/";
	/**
	 * The only path here without a trailing slash.
	 */
	public static final String CALENDAR_URL = "account/me/ical/get-ical-url";
	public static final String LESSONLY_REFRESH_URL = "account/me/lessonly/refresh/";
	public static final String DEVICE_REGISTER_URL = "account/device/register/";
	public static final String CREDENTIALS_URL = "credentials/";
	/**
	 * Takes one integer credential id through %d.
	 */
	public static final String CREDENTIAL_FULFILLMENT_URL = "credentials/%d/fulfilled/";
	public static final String STORES_URL = "stores/";
	public static final String CONFIG_URL = "services/app/";
	public static final String OFFERS_URL = "shopping_offers/mine/";
	public static final String EARNINGS_URL = "payments/";
	public static final String EARNINGS_WEEK_URL = "payments/earnings-weekly/";
	public static final String PICKING_SESSIONS_URL = "picking_sessions/mine/";
	public static final String STAGED_ORDERS_URL = "staged_orders/";
	public static final String SHOPPING_ORDERS_URL = "shopping_orders/";
	/**
	 * UPDATE_PST_URL below builds on this same jobs prefix.
	 */
	public static final String JOBS_URL = "jobs/";
	public static final String VISITS_URL = "visits/";
	public static final String PRODUCTS_URL = "products/";
	public static final String NOTES_URL = "brand_notes/";
	public static final String NOTIF_URL = "notifications/";
	/**
	 * Uses %s rather than %d, so the job id is formatted as text and any object's string form
	 * fits.
	 */
	public static final String UPDATE_PST_URL = "jobs/%s/set-eta/";
	public static final String OAUTH_CALLBACK_URL = "google_oauth_callback/";
	public static final String TOS_AGREE_URL = "tos/agree/";
	public static final String DOWNGRADE_JYVE_ALONG_URL = "downgrade_jyve_along/";
	public static final String UPGRADE_TO_JYVE_ALONG_URL = "upgrade_to_jyve_along/";
	public static final String CREATE_FAST_TRACK_REFERRAL_URL = "referrals/create-fast-track-referral/";
	public static final String JOB_TYPES_URL = "account/onboarding/job_types/";
	public static final String ONBOARDING_CERTIFICATION_REQUIREMENTS_URL = "account/onboarding/certification_requirements/";
	/**
	 * The complete and rerun paths both take an integer step number through %d.
	 */
	public static final String ONBOARDING_STEP_COMPLETE_URL = "account/onboarding/step/%d/complete/";
	public static final String ONBOARDING_STEP_RERUN_URL = "account/onboarding/step/%d/rerun/";
	public static final String CERTIFICATIONS_FILTERS_URL = "stores/filters/achievements/";
	public static final String BRAND_FILTERS_URL = "stores/filters/brands/";
	public static final String PAYOUT_EARNINGS_URL = "payouts/earnings/";
	/**
	 * Same value as NOTIF_URL; the acknowledge paths that follow have no prefix of their own.
	 */
	public static final String PUSH_ACKNOWLEDGE_BASE_URL = "notifications/";
	public static final String PUSH_ACKNOWLEDGE_BULK_URL = "bulk-acknowledge-action/";
	public static final String ACKNOWLEDGE_ACTION_URL = "acknowledge-action/";
	public static final String PUSH_NOTIFICATION_ACKNOWLEDGED_URL = "push-notification-acknowledged/";
}
