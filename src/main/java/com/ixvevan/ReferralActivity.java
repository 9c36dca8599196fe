/*
 * Lets the user share a referral link through the system chooser and records which app they
 * picked. Users who can fast-track referrals must first choose between an inexperienced option,
 * shared from the stored regular URL, and an experienced option, whose one-time link is fetched
 * from the server before sharing. The radio choice is copied into a static flag on
 * ReferralShareReceiver, which the chooser later notifies with the chosen component and which
 * sends it, together with that flag, as a tracking event.
 */
package com.ixvevan;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixvevan.Util.TrackingUtil;
import com.ixvevan.Util.Util;
import com.ixvevan.helpers.CredentialsManager;
import com.ixvevan.network.NetworkUtil;
import com.ixvevan.network.endpoints.CreateFastTrackReferralApiEndpoint;
import com.ixvevan.realmmodels.RealmUser;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReferralActivity extends AppCompatActivity {
	private static Logger log = LoggerFactory.getLogger(ReferralActivity.class);

	private RadioGroup referralOptionsRadioGroup;
	private Button shareBtn;
	private View progressSpinner;
	private ScrollView scrollView;
	private TextView explanationText;
	private TextView oneTimeUseText;

	/**
	 * Holds the checked radio button's id; it is 0 until a choice is made, which the share button
	 * treats as no selection.
	 */
	int selectedRadioButtonId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_referral);

		Toolbar toolbar = findViewById(R.id.toolbar);
		Util.setupJyveNavbar(this, toolbar, "");

		RealmUser user = CredentialsManager.getInstance().getUser();
		// Without a stored user there is nothing to share, so the screen closes before any views
		// are wired.
		if (user == null) {
			finish();
			return;
		}

		referralOptionsRadioGroup = (RadioGroup) findViewById(R.id.referral_options_radio);
		oneTimeUseText = (TextView) findViewById(R.id.one_time_use_tv);
		explanationText = (TextView) findViewById(R.id.refer_explanation);
		shareBtn = (Button) findViewById(R.id.share_btn);
		scrollView = (ScrollView) findViewById(R.id.scrollview);
		progressSpinner = findViewById(R.id.progress_spinner);

		setupShareButton(user);
		setupReferralOptions(user);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TrackingUtil.trackEvent(this, "refer_a_friend__view", null, true);
	}

	private void setupReferralOptions(RealmUser user){
		if (user.canFastTrackReferrals()) {
			explanationText.setVisibility(View.GONE);
			referralOptionsRadioGroup.setVisibility(View.VISIBLE);
			// Starts grey until an option is checked; the click handler keeps the same rule by
			// ignoring taps with no selection.
			updateButton(shareBtn, false);
			referralOptionsRadioGroup.setOnCheckedChangeListener((radioGroup, i) -> {
				updateButton(shareBtn, true);
				selectedRadioButtonId = radioGroup.getCheckedRadioButtonId();
				if (selectedRadioButtonId == R.id.experienced_radio) {
					oneTimeUseText.setVisibility(View.VISIBLE);
					// Scrolls toward the bottom so the newly shown one-time-use note comes into
					// view.
					scrollView.smoothScrollTo(0, scrollView.getHeight());
					// The receiver reads this flag when the chooser reports back, so it reflects
					// the choice at that moment.
					ReferralShareReceiver.setIsFastTrack(true);
				} else {
					oneTimeUseText.setVisibility(View.INVISIBLE);
					ReferralShareReceiver.setIsFastTrack(false);
				}
			});
		} else {
			referralOptionsRadioGroup.setVisibility(View.GONE);
		}
	}

	private void setupShareButton(RealmUser user){
		shareBtn.setOnClickListener(view -> {
			if ((user.canFastTrackReferrals() && selectedRadioButtonId == 0)){
				return;
			}

			// Users without fast-track always share the regular URL; for a given selection at most
			// one of this branch and the next runs.
			if (!user.canFastTrackReferrals() || selectedRadioButtonId == R.id.inexperienced_radio) {
				shareReferral(ReferralActivity.this, getString(R.string.inexperienced_referral_text, user.getRegularReferralUrl()));
			}

			if (selectedRadioButtonId == R.id.experienced_radio) {
				requestAndShareFastTrackReferral();
			}
		});
	}

	private void updateButton(Button button, boolean state) {
		if (state) {
			button.getBackground().setColorFilter(getResources().getColor(R.color.watermelon), PorterDuff.Mode.SRC_IN);
		} else {
			button.getBackground().setColorFilter(getResources().getColor(R.color.lighterGrey), PorterDuff.Mode.SRC_IN);
		}
	}

	private void requestAndShareFastTrackReferral() {
		progressSpinner.setVisibility(View.VISIBLE);
		CreateFastTrackReferralApiEndpoint endpoint = new CreateFastTrackReferralApiEndpoint();
		// Runs once the server returns a fresh fast-track referral; on error the spinner is hidden
		// and nothing is shared.
		endpoint.perform(this, (referrals, error) -> {
			progressSpinner.setVisibility(View.GONE);
			if (error != null) {
				NetworkUtil.showServerErrorMessage(this, error);
				return;
			}
			shareReferral(this, getString(R.string.experienced_referral_text, referrals.getFastTrackReferral().getUrl()));
		});
	}

	private void shareReferral(Context context, String text) {
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_TEXT, text);
		shareIntent.setType("text/plain");

		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every share.
		PendingIntent pi = PendingIntent.getBroadcast(context, 0,
				new Intent(context, ReferralShareReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);

		// createChooser with an IntentSender needs API 22 (LOLLIPOP_MR1); older devices get the
		// plain chooser and no choice reaches the receiver.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
			context.startActivity(Intent.createChooser(shareIntent, null, pi.getIntentSender()));
		} else {
			context.startActivity(Intent.createChooser(shareIntent, null));
		}
	}

	public static class ReferralShareReceiver extends BroadcastReceiver {
		/**
		 * Static so the activity can set it and the broadcast can read it within the same process;
		 * it keeps whatever value was last set, false initially.
		 */
		private static boolean isFastTrack;

		@Override
		public void onReceive(Context context, Intent intent) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 && intent.getExtras() != null) {
				Object extra = intent.getExtras().get(Intent.EXTRA_CHOSEN_COMPONENT);
				// Falls back to the extra's string form, "null" when absent, if it is not a
				// ComponentName; otherwise only the package name is reported.
				String chosen = String.valueOf(extra);
				if (extra instanceof ComponentName) {
					chosen = ((ComponentName) extra).getPackageName();
				}

				log.debug("Chosen: " + chosen);
				trackShare(context, isFastTrack, chosen);
			}
		}

		public static void setIsFastTrack(boolean value) {
			isFastTrack = value;
		}

		private void trackShare(Context context, boolean isFastTrackVal, String shareType) {
			JSONObject json = new JSONObject();
			try {
				json.put("is_fast_track_referral", isFastTrackVal);
				json.put("share_type_used", shareType);
				TrackingUtil.trackEvent(context, "refer_a_friend__shared", json, false);
			} catch (JSONException e) {
			}
		}
	}
}
