/*
 * Part of the stand-in for Google Play Services' PlaceAutocomplete (play-services-places is not
 * served and Google's Places service can't be reached). The picker screen the stand-in's intent
 * opens: one address field, prefilled with the query, and OK / Cancel. OK returns RESULT_OK with
 * the typed address as the place, or RESULT_ERROR with a status when the field is blank; Cancel
 * and Back return RESULT_CANCELED. Its views are built in code (no layout resources) with the
 * framework ids android.R.id.edit (address), button1 (OK) and button2 (Cancel).
 */
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class PlaceAutocompleteActivity extends Activity {
    private EditText addressField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        addressField = new EditText(this);
        addressField.setId(android.R.id.edit);
        addressField.setHint("Address");
        addressField.setSingleLine(true);
        addressField.setText(getIntent().getStringExtra(PlaceAutocomplete.EXTRA_QUERY));
        root.addView(addressField, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        Button cancel = new Button(this);
        cancel.setId(android.R.id.button2);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        Button ok = new Button(this);
        ok.setId(android.R.id.button1);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> confirm());
        buttons.addView(cancel);
        buttons.addView(ok);
        root.addView(buttons, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
    }

    /**
     * The library's picker returns a place chosen from the service's suggestions; here the typed
     * text itself becomes the place after trimming, so a field holding only spaces counts as
     * blank.
     */
    private void confirm() {
        String address = addressField.getText().toString().trim();
        Intent data = new Intent();
        if (address.isEmpty()) {
            data.putExtra(PlaceAutocomplete.EXTRA_STATUS_MESSAGE, "No address was entered");
            setResult(PlaceAutocomplete.RESULT_ERROR, data);
        } else {
            data.putExtra(PlaceAutocomplete.EXTRA_ADDRESS, address);
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
