package com.aldatro.bus.sns.ui.activity.evaluation;

import android.os.Bundle;
import android.widget.TextView;

import com.anzogame.ui.BaseActivity;

/**
 * The picture-book reader (extra content_type): shows the display type it opens with.
 */
public class PicBookReaderActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView entryTv = new TextView(this);
        entryTv.setText("content_type " + getIntent().getIntExtra("content_type", 0));
        setContentView(entryTv);
    }
}
