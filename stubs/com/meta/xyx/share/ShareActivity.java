package com.meta.xyx.share;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the host's share screen: it shows what it was asked to share (its extras).
 */
public class ShareActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getIntent().getExtras() != null ? getIntent().getExtras().toString() : "");
        setContentView(text);
    }
}
