/*
 * Shows a four-digit pin lock screen that either creates a pin, when none is stored, or checks the
 * stored one, and then acts on the outcome. onCreate reads the deletePin extra and builds the lock
 * fragment. The fragment's callbacks, held in the two listener fields, route success into
 * doAction. doAction either clears the stored pin or returns RESULT_OK with the
 * PIN_ENTERED_CORRECTLY flag, then finishes. Separately, once permissions are granted, it starts
 * RecordingService when no instance is running, as a foreground service from Oreo on.
 */
package com.garvabex.secretvideorecorderhd.activities;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BaseBundle;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.compose.runtime.internal.StabilityInferred;

import com.garvabex.secretvideorecorderhd.RecordingService;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.DeviceTypes;
import unnamed.IdResources;
import unnamed.LayoutResources;
import unnamed.LockScreenConfig;
import unnamed.PermissionHelper;
import unnamed.PinLockFragment;
import unnamed.PreferencesStore;
import unnamed.AppStringIds;

@StabilityInferred(parameters = 0)
public final class PinActivity extends AppCompatActivity {
    /**
     * Read once from the launching intent in onCreate; it switches doAction between clearing the
     * pin and reporting a correct entry.
     */
    private boolean deletePin;
    @NotNull private final PinLockFragment.CodeCreateListener codeCreateListener;
    @NotNull private final PinLockFragment.LoginListener loginListener;
    @NotNull public static final String PIN_ENTERED_CORRECTLY = "pin_entered_correctly";
    public static final int $stable = 8;
    @NotNull public static final Companion Companion = new Companion();
    
    public PinActivity() {
        super();
        // Runs after a new pin is entered: the pin is stored and control goes straight to
        // doAction, so the deletePin branch applies here too.
        codeCreateListener = encodedCode -> {
            Toast.makeText(this, "Pin created", Toast.LENGTH_SHORT).show();
            PreferencesStore.savePinCode(this, encodedCode);
            doAction();
        };
        // Only attached when a pin is stored. Both success paths share doAction, while both
        // failure paths just show a toast and leave the screen open.
        loginListener = new PinLockFragment.LoginListener() {
            @Override
            public void onCodeInputSuccessful() {
                if (PinActivity.this.deletePin) {
                    Toast.makeText(PinActivity.this, "Delete pin successfully", Toast.LENGTH_SHORT).show();
                }
                PinActivity.this.doAction();
            }

            @Override
            public void onFingerprintLoginFailed() {
                Toast.makeText(PinActivity.this, "Fingerprint failed", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFingerprintSuccessful() {
                if (PinActivity.this.deletePin) {
                    Toast.makeText(PinActivity.this, "Delete fingerprint successfully", Toast.LENGTH_SHORT).show();
                }
                PinActivity.this.doAction();
            }

            @Override
            public void onPinLoginFailed() {
                Toast.makeText(PinActivity.this, "Pin failed", Toast.LENGTH_SHORT).show();
            }
        };
    }
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.activity_pin_code);
        Intent intent = getIntent();
        BaseBundle extras;
        boolean deletePinRequested;
        // A missing intent, a missing extras bundle or an absent key all give false, so the
        // default is a normal unlock.
        if (intent != null && (extras = intent.getExtras()) != null) {
            deletePinRequested = extras.getBoolean("deletePin");
        } else {
            deletePinRequested = false;
        }
        deletePin = deletePinRequested;
        showLockScreenFragment();
        // Runs after the fragment is shown; the service is started only when the helper reports
        // the permissions granted, and nothing happens otherwise.
        PermissionHelper.checkPermissions(this, granted -> {
            if (granted) {
                ensureRecordingServiceStarted();
            }
        });
    }
    
    @Override
    public void onBackPressed() {
        // Moves the whole task to the background instead of finishing, so this activity stays
        // alive and sets no result.
        moveTaskToBack(true);
    }
    
    private final void doAction() {
        if (deletePin) {
            // Clears both the flag stored under key_pin_code and the pin itself; apply writes
            // asynchronously, so finish does not wait for the disk.
            SharedPreferences.Editor editor = PreferencesStore.getPreferences(this).edit();
            editor.putBoolean("key_pin_code", false);
            editor.apply();
            PreferencesStore.clearPinCode(this);
        } else {
            // Callers that started this for a result can read PIN_ENTERED_CORRECTLY as true; the
            // delete path sets no result, leaving the default RESULT_CANCELED.
            setResult(RESULT_OK, new Intent().putExtra(PIN_ENTERED_CORRECTLY, true));
        }
        finish();
    }
    
    private final void showLockScreenFragment() {
        // An existing pin means the user must log in; otherwise a new pin is created
        boolean hasPin = PreferencesStore.getPinCode(this).length() > 0;
        String title;
        if (hasPin) {
            title = getString(AppStringIds.enter_your_pin_code);
        } else {
            title = getString(AppStringIds.create_new_pin_code);
        }
        String subtitle;
        if (hasPin) {
            subtitle = getString(AppStringIds.enter_your_pin_code_subtitle);
        } else {
            subtitle = getString(AppStringIds.create_new_pin_code_subtitle);
        }
        // The title, subtitle, mode and listeners all follow hasPin, while the code length is
        // fixed at four.
        LockScreenConfig.Builder builder = new LockScreenConfig.Builder(this).setTitle(title).setSubtitle(subtitle).setCodeLength(4);
        // Mode 1 when a pin is stored, 0 when one is to be created.
        if (hasPin) {
            builder.setMode(1);
        } else {
            builder.setMode(0);
        }
        LockScreenConfig config = builder.build();
        PinLockFragment fragment = new PinLockFragment();
        fragment.setConfig(config);
        fragment.setCodeCreateListener(codeCreateListener);
        // Without a stored pin the fragment gets no pin value and no login listener, so only
        // codeCreateListener is set.
        if (hasPin) {
            fragment.setEncodedPinCode(PreferencesStore.getPinCode(this));
            fragment.setLoginListener(loginListener);
        }
        // replace means that after the activity is recreated, the restored fragment in
        // container_view is swapped out rather than another being stacked on it.
        getSupportFragmentManager().beginTransaction().replace(IdResources.container_view, fragment).commit();
    }
    
    private final void ensureRecordingServiceStarted() {
        if (!isServiceRunning(RecordingService.class)) {
            Intent intent = new Intent(this, RecordingService.class);
            // From Oreo on, the platform expects a service started this way to run in the
            // foreground. The early return stops startService from also being called.
            if (DeviceTypes.isOreoOrLater()) {
                startForegroundService(intent);
                return;
            }
            startService(intent);
        }
    }
    
    private final boolean isServiceRunning(Class<?> serviceClass) {
        // If the service is missing or is not an ActivityManager, the result is false, which makes
        // the caller start the service.
        Object systemService = getSystemService("activity");
        ActivityManager manager;
        if (systemService instanceof ActivityManager) {
            manager = (ActivityManager) systemService;
        } else {
            manager = null;
        }
        if (manager == null) {
            return false;
        }
        // Integer.MAX_VALUE puts no cap on the list. Fully qualified class names are compared, and
        // the first match returns true.
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
    
    public static final class Companion {
        
        private Companion() {
            super();
        }
    }
}
