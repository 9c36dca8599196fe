/*
 * Hosts the licence scanner fragment from its layout and registers itself as that fragment's
 * listener in onCreate. The first scan returns its text and closes the screen, while Back closes
 * it with RESULT_CANCELED and no data.
 */
package com.ixvevan;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixvevan.Util.Util;
import com.ixvevan.fragments.ShoppingLicenseScannerFragment;

/**
 * Scans the PDF417 barcode on a customer's ID and returns its raw text as the String extra
 * "result" (ShoppingAgeVerificationActivity, request 1003).
 */
public class ShoppingScanIDActivity extends AppCompatActivity implements ShoppingLicenseScannerFragment.ShoppingLicenseScannerListener
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_scan_id);

        Toolbar toolbar = findViewById(R.id.toolbar);
        Util.setupJyveNavbar(this, toolbar, getString(R.string.scan_id));
        toolbar.setNavigationOnClickListener(v -> finish());

        ((ShoppingLicenseScannerFragment) getSupportFragmentManager().findFragmentById(R.id.license_scanner)).setListener(this);
    }

    @Override
    public void onScanned(String upc)
    {
        Intent result = new Intent();
        result.putExtra("result", upc);
        setResult(RESULT_OK, result);
        finish();
    }
}
