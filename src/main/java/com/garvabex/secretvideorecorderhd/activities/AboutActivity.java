package com.garvabex.secretvideorecorderhd.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.snackbar.Snackbar;

import unnamed.LayoutResources;
import unnamed.AppStringIds;
import unnamed.IdResources;

/**
 * About screen. Every clickable row shares this activity as its listener, and onClick dispatches
 * on the view id.
 */
public class AboutActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView version;

    LinearLayout faqContainer;
    LinearLayout facebookContainer;
    LinearLayout twitterContainer;
    LinearLayout shareAppContainer;
    PackageInfo packIn = null;


    private void Initialize() {
        version = findViewById(IdResources.version_code);

        try {
            packIn = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String versionCode = packIn.versionName;
        version.setText(versionCode);

        faqContainer = findViewById(IdResources.faq);
        faqContainer.setOnClickListener(this);

        facebookContainer = findViewById(IdResources.facebook_container);
        facebookContainer.setOnClickListener(this);

        twitterContainer = findViewById(IdResources.twitter_container);
        twitterContainer.setOnClickListener(this);

        shareAppContainer = findViewById(IdResources.share_app_container);
        shareAppContainer.setOnClickListener(this);

        // The toolbar's navigation icon closes the screen, the same as the home item in
        // onOptionsItemSelected.
        MaterialToolbar toolbarContainer = findViewById(IdResources.toolbar_container);
        toolbarContainer.setNavigationOnClickListener(view -> finish());
        // The help row is kept in no field. Its id is matched in onClick to open the email
        // chooser.
        findViewById(IdResources.help_container).setOnClickListener(this);
    }

    private void SendEmail() throws PackageManager.NameNotFoundException {
        String subject, body;

        PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
        // ACTION_SENDTO with a mailto URI limits the handlers to email apps.
        Intent email = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", "support@mail.example", null));
        email.putExtra(Intent.EXTRA_SUBJECT, "Background Video Recorder Support");

        // Version, brand and SDK level go below the separator line, so each message carries device
        // details while the user writes above it.
        subject = "Version : " + info.versionName + "\n";
        String Manufacturer = "Device: " + android.os.Build.BRAND + "\n";
        String Device = "SDK: " + Build.VERSION.SDK_INT + "\n";

        body = "\n\n--- Please write your message above this line ---\n\n"
                + subject + Manufacturer + Device;

        email.putExtra(Intent.EXTRA_TEXT, body);
        try {
            // If starting the chooser throws ActivityNotFoundException, a long snackbar is shown
            // instead.
            startActivity(Intent.createChooser(email,
                    getString(AppStringIds.send_email)));
        } catch (ActivityNotFoundException exception) {

            // The snackbar needs a view to find its parent from; any attached view of this screen
            // would do.
            Snackbar.make(facebookContainer,getString(AppStringIds.does_not_found_email_app), Snackbar.LENGTH_LONG).show();
        }
    }

    private void share() {
        // The store link is built from the package name, so it follows whatever package this build
        // has.
        String text = getString(AppStringIds.download_from_google_play) + "\n" +
                "https://play.google.com/store/apps/details?id=" + getPackageName();

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(AppStringIds.app_name));
        startActivity(sharingIntent);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();

        if (viewId == IdResources.facebook_container) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.facebook.com/ExampleApps"));
            startActivity(intent);
        } else if (viewId == IdResources.twitter_container) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://twitter.com/ExampleApps"));
            startActivity(intent);
        } else if (viewId == IdResources.share_app_container) {
            share();
        } else if (viewId == IdResources.help_container) {
            // A failed lookup of the own package is only logged, and no email screen opens.
            try {
                SendEmail();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        } else if (viewId == IdResources.faq) {
            startActivity(new Intent(this, FaqActivity.class));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before setContentView. The inset padding calls below need the inflated views, so
        // they must follow it.
        EdgeToEdgeUtil.INSTANCE.apply(this, true, true);
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.activity_about);
        View root = findViewById(IdResources.about_root);
        EdgeToEdgeUtil.INSTANCE.applyBottomInsetPadding(root, true);
        EdgeToEdgeUtil.INSTANCE.applyTopInsetPadding(findViewById(IdResources.toolbar_container));

        // Initialize looks views up by id, so it must run after setContentView.
        Initialize();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
