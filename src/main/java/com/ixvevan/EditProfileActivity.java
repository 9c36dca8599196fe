/*
 * Shows the signed-in user's profile, read from the stored user kept by CredentialsManager, and
 * lets them edit address, phone and t-shirt size behind a toolbar Edit/Save toggle. onCreate maps
 * the views and fills them from the stored user. It then asks the server for a fresh copy, stores
 * it and fills the views again. The menu item flips editProfileState_ through setState, which
 * enables or disables the inputs. Save runs updateUserObject, which validates the input, writes
 * the edits into the stored user and Realm, then posts them; onResponse reports the outcome and
 * reopens editing on failure. setState only works after onCreateOptionsMenu has stored menu_.
 */
package com.ixvevan;

import android.graphics.Color;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.InputType;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;
import com.ixvevan.Util.TrackingUtil;
import com.ixvevan.Util.Util;
import com.ixvevan.gson.login.User;
import com.ixvevan.helpers.ConfigManager;
import com.ixvevan.helpers.CredentialsManager;
import com.ixvevan.network.NetworkUtil;
import com.ixvevan.network.endpoints.AccountUpdateApiEndpoint;
import com.ixvevan.network.endpoints.JyveApiEndpoint;
import com.ixvevan.network.endpoints.UpdateProfileApiEndpoint;
import com.ixvevan.realmmodels.RealmUser;

import io.realm.Realm;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EditProfileActivity extends AppCompatActivity implements JyveApiEndpoint.JyveApiListener<JsonObject> {

    private Logger log = LoggerFactory.getLogger(EditProfileActivity.class);

    // View field mapping
    private RelativeLayout rootView;
    private Spinner state_,
            tshirt_;
    private EditText phone_,
            streetAddress_,
            city_,
            zipcode_;
    private TextView jyverName_,
            jyverEmail_,
            jyvesCompleted_,
            achievementsCompleted_,
            certificationsCompleted_;
    private Toolbar toolbar;
    private ImageView profileImageView_;

    private Menu menu_;

    /**
     * Starts in read-only mode; onCreateOptionsMenu applies this to the views once the menu
     * exists.
     */
    private EditProfileState editProfileState_ = EditProfileState.DISABLED;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);

        Util.setupJyveNavbar(this,
                (Toolbar) findViewById(R.id.toolbar),
                getResources().getString(R.string.edit_profile));

        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> {
            finish();
        });

        // Without a stored user the method stops here, so no view fields are mapped, no refresh is
        // requested and no menu is shown.
        if (CredentialsManager.getInstance().getUser() == null) {
            return;
        }

        // Map View Fields
        rootView = findViewById(R.id.main);
        state_ = findViewById(R.id.state_value_sp);
        profileImageView_ = findViewById(R.id.digital_badge_iv);
        phone_ = findViewById(R.id.phone_number_value_et);
        phone_.setInputType(InputType.TYPE_CLASS_PHONE);
        streetAddress_ = findViewById(R.id.street_address_value_et);
        city_ = findViewById(R.id.city_value_et);
        zipcode_ = findViewById(R.id.zicode_value_et);
        jyverName_ = findViewById(R.id.jyver_name_tv);
        jyverEmail_ = findViewById(R.id.jyver_email_tv);
        jyvesCompleted_ = findViewById(R.id.jyves_completed_value_tv);
        achievementsCompleted_ = findViewById(R.id.achievements_completed_value_tv);
        certificationsCompleted_ = findViewById(R.id.certifications_completed_value_tv);

        tshirt_ = findViewById(R.id.tshirt_value_sp);
        // Copies the configured sizes and puts an empty entry at index 0. A user with no stored
        // size, or with a size not in the list, then lands on the blank choice, which
        // updateUserObject rejects.
        ArrayList<String> sizes = new ArrayList<>(ConfigManager.getTshirtSizes());
        sizes.add(0, "");
        tshirt_.setAdapter(new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item,
                sizes));

        // Pressing Next in the zip field hides the keyboard, moves to the state spinner and opens
        // its dropdown. Returning true consumes every editor action from this field, not only
        // Next.
        zipcode_.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                Util.hideKeyboard(this, zipcode_);
                rootView.requestFocus();
                state_.requestFocus();
                state_.performClick();
            }
            return true;
        });

        // Fills the screen at once from the stored copy; the API call below replaces it with
        // server data when the server answers.
        populateUI();
        updateUserFromAPI();

        Util.disableAutoFill(this);
        TrackingUtil.trackEvent(this, "my_profile__view", null, true);
    }

    private void updateUserFromAPI() {
        // On success the response is wrapped with the current token and logged in as the new
        // stored user, so later reads of CredentialsManager see the fresh profile. On failure the
        // screen keeps the stored values and only a toast is shown.
        new AccountUpdateApiEndpoint().perform(this, (User response, VolleyError error) -> {
            if (error == null) {
                RealmUser realmUser = new RealmUser(response, CredentialsManager.getInstance().getToken());
                CredentialsManager.getInstance().logIn(realmUser);

                // Populate the UI, unless the user has already left the screen
                if (!isDestroyed()) {
                    populateUI();
                }
            } else {
                Toast.makeText(EditProfileActivity.this, getResources().getString(R.string.failed_to_load_profile), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Reads every value from the stored user rather than from the views, so calling it again
     * overwrites anything typed but not yet saved.
     */
    private void populateUI() {
        // Fill in the view fields
        RealmUser user = CredentialsManager.getInstance().getUser();
        jyvesCompleted_.setText(String.valueOf(user.getCompletedJobCount()));
        achievementsCompleted_.setText(String.valueOf(user.getAchievementCount()));
        certificationsCompleted_.setText(String.valueOf(user.getCertificationCount()));
        phone_.setText(user.getPhoneNumber());
        streetAddress_.setText(user.getAddress());
        city_.setText(user.getCity());
        zipcode_.setText(user.getPostalCode());
        String fullName = user.getFirstName() + " " + user.getLastName();
        jyverName_.setText(fullName);
        jyverEmail_.setText(user.getEmail());

        // Selects the first state entry whose text matches the user's state, ignoring case. If
        // none matches, or the state is null, the spinner keeps its current selection.
        SpinnerAdapter adapter = state_.getAdapter();
        for (int i = 0, count = adapter.getCount(); i < count; i++) {
            if (((String) adapter.getItem(i)).equalsIgnoreCase(user.getState())) {
                state_.setSelection(i);
                break;
            }
        }

        // Uses the same matching for the t-shirt size, so a stored "m" selects an entry "M". An
        // unmatched size leaves the blank entry at index 0 selected.
        SpinnerAdapter adapter2 = tshirt_.getAdapter();
        for (int i = 0, count = adapter2.getCount(); i < count; i++) {
            if (((String) adapter2.getItem(i)).equalsIgnoreCase(user.getTshirtSize())) {
                tshirt_.setSelection(i);
                break;
            }
        }

        // Loads the photo only when a non-empty URL exists; otherwise the image view keeps what
        // the layout gives it.
        if (user.getPhotoMediumUrl() != null && user.getPhotoMediumUrl().length() > 0) {
            Glide.with(this)
                    .load(user.getPhotoMediumUrl())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.jyve_logo_small)
                            .centerCrop()
                            .transform(new CircleCrop()))
                    .into(profileImageView_);
        }

        // Adds masking for the Phone Number field as it is entered/edited
        phone_.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
    }

    /**
     * ENABLED means the inputs are editable and the menu item reads Save; DISABLED means
     * read-only, with the item reading Edit.
     */
    private enum EditProfileState {
        ENABLED,
        DISABLED
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Without a stored user onCreate mapped no fields, so there is nothing to edit.
        if (rootView == null) {
            return false;
        }

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.edit_profile, menu);

        // Kept so that setState can retitle the first menu item; setState dereferences it, so it
        // must be set before the call below.
        menu_ = menu;

        setState(EditProfileState.DISABLED);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_menu_done) {
            // The same menu item acts as Edit or Save depending on the mode. In DISABLED it only
            // unlocks the fields. In ENABLED it saves, and returns to read-only only when
            // validation passes, so invalid input keeps the user in edit mode.
            switch (getState()) {
                case ENABLED:
                    if (updateUserObject()) {
                        setState(EditProfileState.DISABLED);
                    }

                    break;
                case DISABLED:
                    setState(EditProfileState.ENABLED);
                    break;
            }
        }

        return true;
    }

    /**
     * Reads and trims the inputs, then returns false with a toast at the first failed check. On
     * success it updates the stored user and Realm before the server call, so the local copy
     * already holds the edits whatever the server answers.
     */
    private boolean updateUserObject() {
        String state = state_.getSelectedItem().toString().trim();
        String streetAddress = streetAddress_.getText().toString().trim();
        String city = city_.getText().toString().trim();
        String zip = zipcode_.getText().toString().trim();
        String tshirtSize = tshirt_.getSelectedItem().toString().trim();
        // Keeps digits only, so "(555) 123-4567" becomes "5551234567", which has 10 digits and
        // passes the check below; this digits-only form is what gets stored and sent.
        String phone = phone_.getText().toString().replaceAll("\\D", "");

        if (phone.length() < 10) {
            Toast.makeText(this, getString(R.string.missing_phone), Toast.LENGTH_LONG).show();
            return false;
        }

        // Only the digit count is checked, and the trimmed text is what gets saved. "94107"
        // passes, while "94107-1234" has 9 digits and fails.
        if (zip.replaceAll("\\D", "").length() != 5) {
            Toast.makeText(this, getString(R.string.missing_zip), Toast.LENGTH_LONG).show();
            return false;
        }

        // Spinner selections are checked too, so the blank t-shirt entry at index 0 fails here.
        if (streetAddress.length() == 0
                || city.length() == 0
                || state.length() == 0
                || tshirtSize.length() == 0) {
            Toast.makeText(this, getString(R.string.failed_to_save_profile), Toast.LENGTH_LONG).show();
            return false;
        }

        //Have to create the json object first since it throws an exception
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("state", state);
            jsonObject.put("phone_number", phone);
            jsonObject.put("address", streetAddress);
            jsonObject.put("city", city);
            jsonObject.put("postal_code", zip);
            jsonObject.put("tshirt_size", tshirtSize);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException npe) {
            Toast.makeText(this, R.string.failed_to_save_profile, Toast.LENGTH_LONG).show();
            return false;
        }

        // Writes the edited values into the stored user, then saves it to the default Realm inside
        // a transaction; the Realm instance is closed right after the write.
        RealmUser user = CredentialsManager.getInstance().getUser();
        user.setPhoneNumber(phone);
        user.setState(state);
        user.setAddress(streetAddress);
        user.setCity(city);
        user.setPostalCode(zip);
        user.setTshirtSize(tshirtSize);

        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(inRealm -> {
            RealmUser realmUser = inRealm.copyToRealmOrUpdate(user);
        });
        realm.close();

        // The activity is the listener, so the server's answer arrives in onResponse after
        // setState has already switched the screen to read-only.
        new UpdateProfileApiEndpoint(jsonObject).perform(this, this);

        return true;
    }

    @Override
    public void onResponse(JsonObject response, VolleyError error) {
        if (error == null) {
            // Shows success only when the non-empty response text contains "success"; any other
            // answer without an error is silent.
            if (response != null && response.size() > 0 && response.toString().contains("success")) {
                Toast.makeText(EditProfileActivity.this, getResources().getString(R.string.changes_saved_success), Toast.LENGTH_LONG).show();
            }
        } else {
            // Prefers the server's own message. It swaps in the maintenance text when the error
            // says so, and falls back to a generic failure string when no message is found.
            String message = NetworkUtil.getServerErrorMessage(error);
            // Check for maintenance
            if (NetworkUtil.isServerUnderMaintenance(error)) {
                message = getString(R.string.we_are_temporarily_down_for_maintenance);
            }
            Toast.makeText(EditProfileActivity.this, (message == null)?getResources().getString(R.string.changes_saved_failed):message, Toast.LENGTH_LONG).show();
            log.error(NetworkUtil.getVolleyErrorBody(error).toString());
            setState(EditProfileState.ENABLED); //Go back into edit mode
        }
    }

    private EditProfileState getState() {
        return editProfileState_;
    }

    /**
     * Records the mode and applies it to the screen: the title, which inputs are enabled, and the
     * text of the first menu item, drawn white through a ForegroundColorSpan. It dereferences
     * menu_, so it can run only after onCreateOptionsMenu.
     */
    private void setState(EditProfileState state) {
        editProfileState_ = state;

        switch (state) {
            case ENABLED:
                toolbar.setTitle(R.string.edit_profile);
                SpannableString spanString;

                state_.setEnabled(true);
                phone_.setEnabled(true);
                streetAddress_.setEnabled(true);
                city_.setEnabled(true);
                zipcode_.setEnabled(true);
                tshirt_.setEnabled(true);
                phone_.setSelected(true);

                MenuItem item = menu_.getItem(0);
                spanString = new SpannableString(getResources().getString(R.string.save));
                spanString.setSpan(new ForegroundColorSpan(Color.WHITE), 0, spanString.length(), 0);

                item.setTitle(spanString);
                break;
            case DISABLED:
                toolbar.setTitle(R.string.profile);
                state_.setEnabled(false);
                phone_.setEnabled(false);
                streetAddress_.setEnabled(false);
                city_.setEnabled(false);
                zipcode_.setEnabled(false);
                tshirt_.setEnabled(false);

                // Moves focus to the root layout so that no disabled field keeps focus.
                rootView.requestFocus();

                MenuItem editDoneOption = menu_.getItem(0);

                spanString = new SpannableString(getResources().getString(R.string.edit));
                spanString.setSpan(new ForegroundColorSpan(Color.WHITE), 0, spanString.length(), 0);
                editDoneOption.setTitle(spanString);
                break;
        }
    }
}
