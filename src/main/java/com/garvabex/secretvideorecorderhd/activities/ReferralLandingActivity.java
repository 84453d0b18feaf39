/*
 * Landing screen for an invite deep link. It first makes sure a user is signed in through
 * IdentityManager, then reads the invitedby query parameter from the link. With a non-empty value
 * it claims the referral, logs an analytics event and moves on to PermissionActivity; without one
 * it goes there directly. Links delivered to an instance that is already running arrive through
 * onNewIntent and take the same path without waiting for sign-in.
 */
package com.garvabex.secretvideorecorderhd.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.compose.runtime.internal.StabilityInferred;

import com.garvabex.secretvideorecorderhd.MySplitCompatApplication;
import com.google.firebase.analytics.FirebaseAnalytics;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.LayoutResources;
import unnamed.ReferralManager;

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
        // The launching link is handled only inside the sign-in callback, so the claim runs after
        // sign-in; the uid passed in is not used.
        identity.ensureSignedIn(uid -> {
            Intent intent = getIntent();
            handleDeepLink(intent != null ? intent.getData() : null);
            return Unit.INSTANCE;
        });
    }
    
    @Override
    public void onNewIntent(@NotNull Intent intent) {
        super.onNewIntent(intent);
        // Uses the new intent's data directly, because getIntent still returns the original intent
        // when setIntent is not called.
        handleDeepLink(intent.getData());
    }
    
    private final void handleDeepLink(Uri data) {
        String invitedBy;
        if (data != null) {
            invitedBy = data.getQueryParameter("invitedby");
        } else {
            invitedBy = null;
        }
        // A null or empty value skips the claim; for example, a link without an invitedby
        // parameter goes straight to goToHome.
        if (invitedBy != null && invitedBy.length() != 0) {
            // Credit the inviter through claimReferral, once per installer, then continue to the home screen
            ReferralManager.claimReferral(this, invitedBy, () -> {
                FirebaseAnalytics analytics = MySplitCompatApplication.Companion.getAnalytics();
                // Analytics may be null, in which case only the event logging is skipped and
                // navigation still happens.
                if (analytics != null) {
                    analytics.logEvent("referral_accept_incremented", null);
                }
                ReferralLandingActivity.this.goToHome();
                return Unit.INSTANCE;
            });
            return;
        }
        goToHome();
    }
    
    private final void goToHome() {
        // finish removes the landing screen, so back from PermissionActivity does not return here.
        startActivity(new Intent(this, PermissionActivity.class));
        finish();
    }
}
