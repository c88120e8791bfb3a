package com.aldatro.bus.sns.ui.activity.evaluation;

import android.os.Bundle;
import android.widget.TextView;

import com.anzogame.ui.BaseActivity;

/**
 * A picture book's page (extra content_id): shows the book's id.
 */
public class PicBookDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView nameTv = new TextView(this);
        nameTv.setText(getIntent().getStringExtra("content_id"));
        setContentView(nameTv);
    }
}
