/*
 * Verifies the customer's age for a shopping order before it is staged. The order is loaded by id
 * from the launching intent. The age is checked either from a scanned licence barcode, returned by
 * `ShoppingScanIDActivity`, or from a birth date picked in a dialog, in both cases against the
 * order's minimum birth date. `showErrorState` and `passAgeCheck` switch the check mark, fail
 * image, bag opacity and next button between failed and passed. Next opens
 * `StagedOrderDetailsActivity` with the order id and any licence data, and its success closes this
 * screen with `RESULT_OK`.
 */
package com.ixvevan;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.ixvevan.Util.Util;
import com.ixvevan.helpers.LicenseData;
import com.ixvevan.realmmodels.RealmShoppingOrder;
import com.ixvevan.views.custom.CheckView;

import io.realm.Realm;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ShoppingAgeVerificationActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener
{
    Logger log = LoggerFactory.getLogger(ShoppingAgeVerificationActivity.class);
    /**
     * Request codes keep the two child results apart in `onActivityResult`: the ID scan and the
     * staged order screen.
     */
    public static final int AGE_VERIFICATION_REQUEST_CODE = 1003;
    public static final int STAGE_ORDER_REQUEST_CODE = 1004;

    RealmShoppingOrder order;
    TextView next;
    FrameLayout nextFL;
    TextView scan;
    CheckView checkView;
    TextView manuallyEnterBirthday;
    ImageView groceryImage;
    ImageView failImage;
    /**
     * Parsed licence from the last scan. It stays null until a non-empty barcode arrives and is
     * cleared when that barcode is invalid or when a typed date passes.
     */
    LicenseData licenseData;
    Context context;

    // region Activity Lifecycle

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_age_verification);

        context = this;

        Toolbar toolbar = findViewById(R.id.toolbar);
        Util.setupJyveNavbar(this, toolbar, getResources().getString(R.string.age_verification));
        toolbar.setNavigationOnClickListener(v -> finish());

        Realm defaultRealm = ApplicationClass.getDefaultRealm();
        Intent intent = getIntent();
        int orderID = intent.getIntExtra("com.ixvevan.shopping.order.id.key", 0);
        order = defaultRealm.where(RealmShoppingOrder.class).equalTo("id", orderID).findFirst();

        if (order == null)
        {
            finish();
        }
        else
        {
            log.debug("order ID: " + order.getId());
        }

        next = (TextView)findViewById(R.id.next_tv);
        nextFL = (FrameLayout)findViewById(R.id.next_fl);
        scan = (TextView)findViewById(R.id.scan_badge_tv);
        checkView = (CheckView)findViewById(R.id.checkView);
        manuallyEnterBirthday = (TextView)findViewById(R.id.manually_enter_bday_tv);
        groceryImage = (ImageView)findViewById(R.id.staged_grocery_bag_iv);
        failImage = (ImageView)findViewById(R.id.image_fail_x);

        // The picker opens on today's date. Its month is 0-based, which matches the
        // `GregorianCalendar` constructor used in `onDateSet`.
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, this, year, month, dayOfMonth);

        manuallyEnterBirthday.setOnClickListener(v -> datePickerDialog.show());

        scan.setOnClickListener(v -> {
            // open ScanID activity
            startActivityForResult(new Intent(context, ShoppingScanIDActivity.class), AGE_VERIFICATION_REQUEST_CODE);
        });

        next.setOnClickListener(v -> goToNext());
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth)
    {
        // Builds the birth date at the start of the chosen day in the default time zone.
        GregorianCalendar gregorianCalendar = new GregorianCalendar(year, month, dayOfMonth);
        Date date = gregorianCalendar.getTime();

        // A birth date later than the order's minimum date means the customer is too young.
        if (date.after(order.getAgeVerificationMinimumDate()))
        {
            showErrorState(getString(R.string.not_old_enough));
        }
        else
        {
            // A licence refused earlier is not sent with the typed date.
            licenseData = null;
            passAgeCheck();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && requestCode == AGE_VERIFICATION_REQUEST_CODE)
        {
            if (data != null)
            {
                // The scanner returns the raw barcode text under "result". A null or empty value
                // changes nothing on screen.
                String barcode = data.getStringExtra("result");

                if (barcode != null && barcode.length() > 0)
                {
                    // The checks run in order (validity, then expiry, then age), so only the first
                    // failure is reported.
                    licenseData = new LicenseData(barcode);

                    if (!licenseData.isValid())
                    {
                        showErrorState(getString(R.string.unable_to_validate));
                        licenseData = null;
                        checkView.uncheck();
                    }
                    else
                    if (licenseData.isExpired())
                    {
                        // Unlike the invalid case, `licenseData` is kept here. The next button is
                        // disabled by `showErrorState`, so it is not sent unless a later check
                        // passes.
                        showErrorState(getString(R.string.expired_license));
                        checkView.uncheck();
                    }
                    else
                    if (!licenseData.isOldEnough(order.getAgeVerificationMinimumDate()))
                    {
                        showErrorState(getString(R.string.not_old_enough));
                        checkView.uncheck();
                    }
                    else
                    {
                        passAgeCheck();
                    }
                }
            }
        }
        else
        if (resultCode == RESULT_OK && requestCode == STAGE_ORDER_REQUEST_CODE)
        {
            // The staged order screen succeeded, so the success is passed upward and this screen
            // closes.
            setResult(RESULT_OK);
            finish();
        }
    }

    // endregion

    // region Helpers

    private void showErrorState(String msg) {
        // A failure shows the X, clears the check and fades the bag image. It also disables the
        // next button.
        failImage.setVisibility(View.VISIBLE);
        checkView.uncheck();
        // Alpha 50 of 255 fades the bag image. `passAgeCheck` restores full opacity.
        groceryImage.setImageAlpha(50);
        nextFL.setEnabled(false);
        next.setEnabled(false);
        new MaterialAlertDialogBuilder(context, R.style.JyveMaterialDialogTheme).setMessage(msg).setPositiveButton(R.string.ok, null).show();
    }

    /**
     * Reverses `showErrorState` and enables next. It is the only place where next becomes enabled.
     */
    private void passAgeCheck() {
        checkView.check();
        failImage.setVisibility(View.GONE);
        groceryImage.setImageAlpha(255);
        nextFL.setAlpha(1.0f);
        nextFL.setEnabled(true);
        next.setEnabled(true);
    }

    // endregion

    // region Event Handlers

    private void goToNext()
    {
        // licenseData is null if no readable barcode was scanned, or after a date-picker pass.
        Intent intent1 = new Intent(context, StagedOrderDetailsActivity.class);
        intent1.putExtra("com.ixvevan.shopping.order.id.key", order.getId());
        intent1.putExtra("com.ixvevan.license.data.key", licenseData);
        // An OK result from this request reaches `onActivityResult`, which finishes this screen
        // with `RESULT_OK`.
        startActivityForResult(intent1, STAGE_ORDER_REQUEST_CODE);
    }

    // endregion
}
