package com.garvabex.secretvideorecorderhd.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.garvabex.secretvideorecorderhd.R;
import com.google.android.material.appbar.MaterialToolbar;

import unnamed.IdResources;

/** Frequently asked questions with their answers. */
public class FaqActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        EdgeToEdgeUtil.INSTANCE.apply(this, true, true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        MaterialToolbar toolbar = findViewById(IdResources.toolbar_container);
        EdgeToEdgeUtil.INSTANCE.applyTopInsetPadding(toolbar);
        toolbar.setNavigationOnClickListener(view -> finish());
    }
}
