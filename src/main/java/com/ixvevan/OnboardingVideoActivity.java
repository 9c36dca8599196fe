/*
 * Plays one onboarding step's video full screen and marks that step complete once playback
 * actually renders. onCreate looks the step up in Realm from an id extra, shows a preview frame,
 * and hands the step's URL to the VideoView without starting it; the play button starts it after a
 * connectivity check. The first rendered frame triggers the server completion call, refreshes the
 * stored onboarding steps and sets RESULT_OK for the caller. Each onPause reports how far the
 * video was watched and remembers the position that onResume seeks back to.
 */
package com.ixvevan;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixvevan.Util.TrackingUtil;
import com.ixvevan.Util.Util;
import com.ixvevan.gson.login.OnboardingStep;
import com.ixvevan.helpers.CredentialsManager;
import com.ixvevan.network.NetworkUtil;
import com.ixvevan.network.endpoints.OnboardingStepCompleteApiEndpoint;
import com.ixvevan.realmmodels.RealmOnboardingStep;

import io.realm.Realm;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OnboardingVideoActivity extends AppCompatActivity {

	public static final int VIDEO_REQUEST_CODE = 1008;
	private Logger log = LoggerFactory.getLogger(OnboardingVideoActivity.class);

	/**
	 * Managed Realm object found in onCreate; it is read for as long as the screen lives, so realm
	 * is closed no earlier than onDestroy.
	 */
	private RealmOnboardingStep step = null;
	private Realm realm;
	private VideoView videoView;
	private ImageView videoPreviewImage;
	private ImageView playButton;
	private ImageView stopButton;
	/**
	 * Created only once the video is prepared, so it is null before that and taps on the main view
	 * do nothing until then.
	 */
	private MediaController mediaController;

	// playback position for restoring the video state
	private int pausePosition = 0;

	@Override
	protected void onPause() {
		super.onPause();

		trackVideoWatched();

		// Stores the current position of the video.
		pausePosition = videoView.getCurrentPosition();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On the first resume pausePosition is still 0, so this seeks to the start; later resumes
		// return to where onPause left off.
		videoView.seekTo(pausePosition);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_video_player);

		if (getIntent().getExtras() != null){
			// Bundle.getInt returns 0 when the key is absent, so only an explicit -1 skips the
			// lookup; any other id is queried, and one with no match leaves step null.
			int id = getIntent().getExtras().getInt("com.ixvevan.onboarding.step.id");
			if (id != -1){
				realm = Realm.getDefaultInstance();
				step = realm.where(RealmOnboardingStep.class)
						.equalTo("id", id)
						.findFirst();
			}
		}

		// Every later method dereferences step, so the screen closes here without it; finishing
		// inside onCreate goes straight to onDestroy, which closes realm only if it was opened.
		if (step == null){
			finish();
			return;
		}

		videoView = (VideoView) findViewById(R.id.videoView);
		videoPreviewImage = (ImageView) findViewById(R.id.video_image);

		// Use the frame at 20 seconds as the preview image
		RequestOptions requestOptions = new RequestOptions()
				.frame(20000000);

		// Glide's frame option is in microseconds, so 20000000 selects the 20 s frame of the
		// remote video as the still shown before playback.
		Glide
				.with(this)
				.load(step.getUrl())
				.apply(requestOptions)
				.into(videoPreviewImage);

		/*
		 * will want to play video only when the video is successfully created (but not yet started)
		 */
		videoView.setOnPreparedListener(mp -> {
			/*
			 * offer an instance of mediacontroller to the video view
			 */
			mediaController = new MediaController(this);
			mediaController.setAnchorView(videoView);
			videoView.setMediaController(mediaController);
			log.debug("video prepared....");
		});

		videoView.setOnInfoListener((mp, what, extra) -> {
			// Completion is tied to the first rendered frame rather than the play tap; hiding the
			// preview and play button here also covers playback started from the media controller
			// instead of playVideo.
			if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START){
				markStepAsComplete(step.getId());
				playButton.setVisibility(View.GONE);
				videoPreviewImage.setVisibility(View.GONE);
			}
			return false;
		});
		findViewById(R.id.main).setOnClickListener(view -> {
			if (mediaController != null){
				if (mediaController.isShowing()){
					mediaController.hide();
				} else {
					mediaController.show();
				}
			}
		});

		playButton = (ImageView) findViewById(R.id.play_iv);
		playButton.setOnClickListener(view -> {
			playVideo();
		});

		stopButton = (ImageView) findViewById(R.id.stop_iv);
		stopButton.setOnClickListener(view -> {
			finish();
		});

		loadVideo();

		TrackingUtil.trackEvent(this, "onboarding__welcome_video__view", null, true);
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
		// reapply the fullscreen flag after a configuration change
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	protected void onDestroy() {
		if (realm != null){
			realm.close();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	private void markStepAsComplete(int stepId){
		// Already-completed steps skip the server call and leave the activity result unset.
		if (step.isCompleted()){
			return;
		}

		/*
		 * update the API
		 */
		OnboardingStepCompleteApiEndpoint endpoint = new OnboardingStepCompleteApiEndpoint(stepId, new JSONObject());
		// The reply carries the full step list, which replaces the stored steps; setResult below
		// runs without waiting for this reply.
		endpoint.perform(this, (response, error) -> {
			if (error != null){
				NetworkUtil.showServerErrorMessage(this, error);
			} else {
				ArrayList<RealmOnboardingStep> onboardingSteps = new ArrayList<>();
				for (OnboardingStep step : response.getResults()){
					onboardingSteps.add(new RealmOnboardingStep(step));
				}
				CredentialsManager.getInstance().updateOnboardingSteps(onboardingSteps);
			}
		});

		/*
		 * Report the result to the calling activity
		 */
		setResult(Activity.RESULT_OK);
	}

	private void loadVideo(){

		String url = step.getUrl();

		try {
			// The window format is set to translucent before the source is given; any exception
			// while setting up the source is logged and closes the screen.
			getWindow().setFormat(PixelFormat.TRANSPARENT);
			Uri uri = Uri.parse(url);
			videoView.setVideoURI(uri);
		}
		catch(Exception e){
			log.error("Video Play Error :" + e.toString());
			finish();
		}
	}

	private void playVideo(){
		// Without a connection the preview stays and a message is shown, so the user can tap play
		// again later.
		if (!NetworkUtil.isNetworkAvailable(this)){
			Util.showMessage(this, getString(R.string.no_connection_for_video), null);
			return;
		}

		videoPreviewImage.setVisibility(View.GONE);
		playButton.setVisibility(View.GONE);

		videoView.requestFocus();
		// playing the video
		videoView.start();
	}

	private void trackVideoWatched(){
		JSONObject json = new JSONObject();
		try{
			json.put("URL", step.getUrl());
			// Integer division truncates: 45900 ms is sent as 45.
			json.put("time_in_seconds", videoView.getCurrentPosition()/1000); // time in seconds
			// A fraction, not a percent: 30000 of 120000 ms gives 0.25. A zero duration makes the
			// float non-finite, which JSONObject.put rejects with the JSONException caught below,
			// so no event is sent.
			json.put("percentage_watched", (float)videoView.getCurrentPosition()/videoView.getDuration());
			TrackingUtil.trackEvent(this, "onboarding__welcome_video__watched", json, false);
		} catch (JSONException e) {}
	}

}
