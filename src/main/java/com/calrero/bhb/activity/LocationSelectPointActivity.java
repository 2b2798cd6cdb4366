/*
 * Lets the user type the street address of a work location under a region line built from the city
 * and district extras, prefilled with any earlier address. Confirming posts the trimmed text as an
 * AddressEvent on the default EventBus and closes the screen; the address reaches the caller that
 * way, not through a result intent.
 */
package com.calrero.bhb.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.calrero.bhb.BaseActivity;
import com.calrero.bhb.R;
import com.calrero.bhb.event.AddressEvent;
import com.calrero.bhb.util.LPAlert;
import com.calrero.swift.event.EventBus;

/**
 * The street address of the job's one work location, typed in (no map runs here).
 */
public class LocationSelectPointActivity extends BaseActivity {

    public static final String EXTRA_CITY = "extra_city";
    public static final String EXTRA_DISTRICT = "extra_district";
    public static final String EXTRA_ADDRESS = "extra_address";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_select);
        setTitleBar(getString(R.string.address_title));
        String city = getIntent().getStringExtra(EXTRA_CITY);
        String district = getIntent().getStringExtra(EXTRA_DISTRICT);
        ((TextView) findViewById(R.id.location_region)).setText(TextUtils.isEmpty(district) ? city : city + " " + district);
        EditText address = (EditText) findViewById(R.id.location_address);
        address.setText(getIntent().getStringExtra(EXTRA_ADDRESS));
        // A blank address, after trimming, is refused with a toast and the screen stays open.
        findViewById(R.id.choice_confirm).setOnClickListener(v -> {
            String text = address.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                LPAlert.showToast(getString(R.string.address_can_not_null));
                return;
            }
            // The event is posted before finish(), so listeners get the address while this screen
            // is still closing.
            EventBus.getDefault().post(new AddressEvent(text));
            finish();
        });
    }
}
