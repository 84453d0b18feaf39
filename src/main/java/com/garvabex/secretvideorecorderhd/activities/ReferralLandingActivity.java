package com.garvabex.secretvideorecorderhd.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.compose.runtime.internal.StabilityInferred;

import com.garvabex.secretvideorecorderhd.MySplitCompatApplication;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.LayoutResources;

@StabilityInferred(parameters = 0)
public final class ReferralLandingActivity extends AppCompatActivity {
    private IdentityManager identity;
    public static final int $stable = 8;
    
    public ReferralLandingActivity() {
        super();
    }
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.activity_referral_landing);
        identity = new IdentityManager(this);
        identity.ensureSignedIn(uid -> {
            Intent intent = getIntent();
            handleDeepLink(intent != null ? intent.getData() : null);
            return Unit.INSTANCE;
        });
    }
    
    @Override
    public void onNewIntent(@NotNull Intent intent) {
        super.onNewIntent(intent);
        handleDeepLink(intent.getData());
    }
    
    private final void handleDeepLink(Uri data) {
        String invitedBy;
        if (data != null) {
            invitedBy = data.getQueryParameter("invitedby");
        } else {
            invitedBy = null;
        }
        if (invitedBy != null && invitedBy.length() != 0) {
            DatabaseReference acceptCount = FirebaseDatabase.getInstance().getReference().child("users").child(invitedBy).child("referral_accept_count");
            // Increment the inviter's counter atomically, then continue to the home screen
            acceptCount.runTransaction(new Transaction.Handler() {
                @Override
                public Transaction.Result doTransaction(MutableData currentData) {
                    Integer current = (Integer) currentData.getValue(int.class);
                    int count;
                    if (current != null) {
                        count = current;
                    } else {
                        count = 0;
                    }
                    count++;
                    currentData.setValue(count);
                    return Transaction.success(currentData);
                }

                @Override
                public void onComplete(DatabaseError error, boolean committed, DataSnapshot currentData) {
                    FirebaseAnalytics analytics = MySplitCompatApplication.Companion.getAnalytics();
                    if (analytics != null) {
                        analytics.logEvent("referral_accept_incremented", null);
                    }
                    ReferralLandingActivity.this.goToHome();
                }
            });
            return;
        }
        goToHome();
    }
    
    private final void goToHome() {
        startActivity(new Intent(this, PermissionActivity.class));
        finish();
    }
}
