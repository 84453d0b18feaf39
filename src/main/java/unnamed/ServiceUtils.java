package unnamed;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.garvabex.secretvideorecorderhd.RecordingService;

/** Starts the recording service and tells whether a service of this app runs. */
public final class ServiceUtils {

    private ServiceUtils() {
    }

    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Context context, Class<? extends Service> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(info.service.getClassName())) return true;
        }
        return false;
    }

    /** Starts the service in the foreground when asked, else as a plain started service. */
    public static void startRecordingService(Context context, boolean foreground) {
        Intent intent = new Intent(context, RecordingService.class);
        if (foreground) ContextCompat.startForegroundService(context, intent);
        else context.startService(intent);
    }
}
