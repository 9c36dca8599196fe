/*
 * Greets the logged-in user by first name, reveals the screen's four views one after another, then
 * leads to the onboarding checklist. setupViews fills the text and hides every view, and
 * startAnimations begins a chain in which each animation's end listener starts the next: image
 * fade, name slide, second text slide, button fade. The next button only becomes visible at the
 * end of that chain, about 1.5 s in (300 + 450 + 450 + 300 ms).
 */
package com.ixvevan;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvevan.Util.TrackingUtil;
import com.ixvevan.Util.Util;
import com.ixvevan.helpers.CredentialsManager;
import com.ixvevan.realmmodels.RealmUser;

public class OnboardingWelcomeActivity extends AppCompatActivity {

    private ImageView teacherImg;
    private TextView nameText;
    private TextView cantWaitText;
    private Button nextBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding_welcome);

        setupViews();
        startAnimations();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TrackingUtil.trackEvent(this, "onboarding__first_time_welcome__view", null, true);
    }

    private void setupViews(){
        // Expects a stored user, whose first name fills the greeting below.
        RealmUser user = CredentialsManager.getInstance().getUser();

        teacherImg = findViewById(R.id.teacher_img);
        nameText = findViewById(R.id.hi_name_text);
        cantWaitText = findViewById(R.id.we_cant_wait_text);
        nextBtn = findViewById(R.id.next_btn);

        // invisible
        teacherImg.setVisibility(View.INVISIBLE);
        // INVISIBLE rather than GONE keeps each view's layout space, so revealing one later does
        // not shift the others.
        nameText.setVisibility(View.INVISIBLE);
        cantWaitText.setVisibility(View.INVISIBLE);
        nextBtn.setVisibility(View.INVISIBLE);

        nameText.setText(getString(R.string.hi_name, user.getFirstName()));
        nextBtn.setOnClickListener(view -> {
            goToOnboardingChecklist();
        });
    }

    private void startAnimations(){
        // Alpha is zeroed before the view is made visible so it does not appear at full opacity
        // for a frame.
        teacherImg.setAlpha(0f);
        teacherImg.setVisibility(View.VISIBLE);
        teacherImg.animate()
                .alpha(1f)
                .setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animateNameText();
                    }
                });
    }

    private void animateNameText(){
        nameText.setAlpha(0f);
        // Starts 120 dp below its final place, converted to pixels for this screen's density, and
        // slides up to translation 0 while fading in.
        nameText.setTranslationY(Util.convertDpToPixel(120f, this));
        nameText.setVisibility(View.VISIBLE);
        nameText.animate()
                .alpha(1f)
                .translationY(0f)
                .setDuration(450)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animateCantWaitText();
                    }
                });
    }

    private void animateCantWaitText(){
        cantWaitText.setAlpha(0f);
        cantWaitText.setTranslationY(Util.convertDpToPixel(120f, this));
        cantWaitText.setVisibility(View.VISIBLE);
        cantWaitText.animate()
                .alpha(1f)
                .translationY(0f)
                .setDuration(450)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animateNextButton();
                    }
                });
    }

    private void animateNextButton(){
        // setListener(null) clears any listener left on this view's animator, since a
        // ViewPropertyAnimator keeps its listener across animations; this ends the chain.
        nextBtn.setAlpha(0f);
        nextBtn.setVisibility(View.VISIBLE);
        nextBtn.animate()
                .alpha(1f)
                .setDuration(300)
                .setListener(null);
    }

    private void goToOnboardingChecklist(){
        Intent intent = new Intent(OnboardingWelcomeActivity.this, OnboardingActivity.class);
        // CLEAR_TASK with NEW_TASK empties the task, so back from the checklist cannot return to
        // this welcome screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
