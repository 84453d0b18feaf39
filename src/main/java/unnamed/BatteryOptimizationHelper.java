/*
 * Helps the app leave battery optimization. It checks the exemption through PowerManager and shows
 * a dialog explaining it. The dialog's buttons either open a settings screen chosen by device
 * manufacturer or open a help page. The settings opener falls back step by step to the generic
 * optimization list and then the main settings screen. Ticking or unticking the dialog's checkbox
 * saves its state under battery_key in the default preferences and closes the dialog. The ignore
 * button also increments a click counter kept by StorageUtils2.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import com.garvabex.secretvideorecorderhd.R;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.Locale;

public final class BatteryOptimizationHelper {
    public static final BatteryOptimizationHelper INSTANCE = new BatteryOptimizationHelper();

    /**
     * Returns false when the power service is unavailable, so a missing service counts as not
     * exempt.
     */
    public static final boolean isIgnoringBatteryOptimizations(Context context) {
        Intrinsics.checkNotNullParameter(context, "c");
        PowerManager powerManager = (PowerManager) context.getSystemService("power");
        if (powerManager != null) {
            return powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
        }
        return false;
    }

    public static final void openBatterySettings(Context context) {
        Intent intent;
        Intrinsics.checkNotNullParameter(context, "c");
        try {
            String manufacturer = Build.MANUFACTURER;
            Intrinsics.checkNotNullExpressionValue(manufacturer, "MANUFACTURER");
            String lowerCase = manufacturer.toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
            // Each listed manufacturer maps to its own settings screen. Any other value, including
            // an empty name, takes the default branch to the generic battery-optimization list.
            switch (lowerCase) {
                case "xiaomi":
                    intent = new Intent("miui.intent.action.POWER_HIDE_MODE_APP_LIST").putExtra("package_name", context.getPackageName());
                    break;
                case "oppo":
                case "realme":
                    intent = new Intent();
                    intent.setClassName("com.coloros.oppoguardelf", "com.coloros.powermanager.fuelgaue.PowerConsumptionActivity");
                    break;
                case "huawei":
                    // This branch launches its screen itself and leaves intent null, so the check
                    // below starts nothing more.
                    intent = null;
                    INSTANCE.openHuaweiSettings(context);
                    break;
                case "vivo":
                    intent = new Intent();
                    intent.setClassName("com.vivo.abe", "com.vivo.applicationbehaviorengine.ui.ExcessivePowerManagerActivity");
                    break;
                case "samsung":
                    intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS").setData(Uri.parse("package:" + context.getPackageName()));
                    break;
                default:
                    intent = new Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS");
                    break;
            }
            // If the target activity does not exist on the device, startActivity throws and
            // control lands in the catch below.
            if (intent != null) {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            Log.e("BatteryOptimization", "Failed to open settings", e);
            // This fallback runs outside any try, so if even the main settings screen cannot open,
            // the exception reaches the caller.
            context.startActivity(new Intent("android.settings.SETTINGS"));
        }
    }

    /**
     * Tries the same protection activity twice, first by class name and then by ComponentName, and
     * after that the generic optimization list. An exception from that last launch propagates to
     * openBatterySettings, whose catch then opens the main settings screen.
     */
    public final void openHuaweiSettings(Context context) {
        try {
            Intent intent = new Intent();
            intent.setClassName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity");
            context.startActivity(intent);
        } catch (Exception e) {
            try {
                Intent intent2 = new Intent();
                intent2.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"));
                context.startActivity(intent2);
            } catch (Exception e1) {
                context.startActivity(new Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS"));
            }
        }
    }

    /**
     * Inflates the layout, fills the summary text and wires three listeners that each close the
     * dialog. With showIgnoreOption false the checkbox is hidden, so only the two buttons remain.
     */
    public static final void showIgnoreDialog(final Context context, LayoutInflater inflater, boolean showIgnoreOption) {
        Intrinsics.checkNotNullParameter(context, "c");
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View dialogView = inflater.inflate(R.layout.dialog_layout_with_ignore_option, null);
        Intrinsics.checkNotNullExpressionValue(dialogView, "inflate(...)");
        View checkBoxView = dialogView.findViewById(R.id.check_box1);
        Intrinsics.checkNotNullExpressionValue(checkBoxView, "findViewById(...)");
        final CheckBox checkBox = (CheckBox) checkBoxView;
        View summaryView = dialogView.findViewById(R.id.textView1);
        Intrinsics.checkNotNullExpressionValue(summaryView, "findViewById(...)");
        ((TextView) summaryView).setText(context.getString(R.string.battery_optimizations_summery));
        if (!showIgnoreOption) {
            // 8 is View.GONE, which removes the checkbox from the layout instead of leaving a
            // blank gap.
            checkBox.setVisibility(8);
        }
        final AlertDialog dialog = new MaterialAlertDialogBuilder(context).setTitle(context.getString(R.string.battery_optimizations_title)).setView(dialogView).setPositiveButton(R.string.ignore_battery_optimize_button_text, new DialogInterface.OnClickListener() {
            @Override // android.content.DialogInterface.OnClickListener
            public final void onClick(DialogInterface dialogInterface, int i) {
                BatteryOptimizationHelper.onIgnoreButtonClick(context, dialogInterface, i);
            }
        }).setNegativeButton(R.string.help, new DialogInterface.OnClickListener() {
            @Override // android.content.DialogInterface.OnClickListener
            public final void onClick(DialogInterface dialogInterface, int i) {
                BatteryOptimizationHelper.onHelpButtonClick(context, dialogInterface, i);
            }
        }).setCancelable(true).create();
        Intrinsics.checkNotNullExpressionValue(dialog, "create(...)");
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override // android.widget.CompoundButton.OnCheckedChangeListener
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                BatteryOptimizationHelper.onIgnoreCheckChanged(context, dialog, compoundButton, isChecked);
            }
        });
        dialog.show();
    }

    public static final void onIgnoreButtonClick(Context context, DialogInterface dialogInterface, int i) {
        // Reads, increments and writes back the stored counter, so a stored 2 becomes 3 before
        // settings open.
        StorageUtils2.setIgnoreClickCount(context, StorageUtils2.getIgnoreClickCount(context) + 1);
        openBatterySettings(context);
        dialogInterface.dismiss();
    }

    public static final void onHelpButtonClick(Context context, DialogInterface dialogInterface, int i) {
        try {
            // A failure to open the page, for instance when no app can view it, is swallowed so
            // the dialog still closes.
            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://www.youtube.com/watch?v=M5i6lD9zAXE")));
        } catch (Exception ignored) {
        }
        dialogInterface.dismiss();
    }

    /**
     * Any toggle, on or off, saves the new state and closes the dialog at once. apply writes
     * asynchronously, so the value is visible in memory before it reaches disk.
     */
    public static final void onIgnoreCheckChanged(Context context, AlertDialog alertDialog, CompoundButton compoundButton, boolean isChecked) {
        Intrinsics.checkNotNullParameter(compoundButton, "<unused var>");
        SharedPreferences defaultPreferences = PreferencesStore.getDefaultPreferences(context);
        SharedPreferences.Editor editor = defaultPreferences.edit();
        editor.putBoolean("battery_key", isChecked);
        editor.apply();
        alertDialog.dismiss();
    }
}
