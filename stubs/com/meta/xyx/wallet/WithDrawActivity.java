package com.meta.xyx.wallet;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the host's withdraw screen: it shows the currency it was opened for.
 */
public class WithDrawActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("withdraw " + getIntent().getStringExtra("cash_type"));
        setContentView(text);
    }
}
