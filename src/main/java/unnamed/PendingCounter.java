/*
 * Counts stored schedules that are still pending, meaning their status is "2" and their parsed
 * date and time lie after the moment of the call. The singleton INSTANCE holds no state. Each call
 * reads every row again from ScheduleDatabaseHelper and checks the rows one by one.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class PendingCounter {
    public static final PendingCounter INSTANCE = new PendingCounter();

    /**
     * Counts schedules with status "2" whose date and time are still in the future. Any
     * exception yields 0.
     */
    public final int count(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        try {
            // Captured once before the loop, so every row is compared against the same instant.
            Date date = new Date();
            ArrayList data = new ScheduleDatabaseHelper(context).getSchedules();
            Intrinsics.checkNotNullExpressionValue(data, "getSchedules(...)");

            boolean isEmpty = false;
            if (data != null) {
                isEmpty = data.isEmpty();
            }

            // An empty list returns 0 before any date is parsed.
            if (isEmpty) {
                return 0;
            }

            int pending = 0;
            for (Iterator it = data.iterator(); it.hasNext();) {
                Schedule row = (Schedule) it.next();
                if (!Intrinsics.areEqual(row.status, "2")) {
                    continue;
                }

                // Date and time are joined with one space before parsing, and a null parse result
                // skips the row.
                Date date2 = DateUtilsKt.parse(context, row.date + ' ' + row.time);
                if (date2 != null && date2.after(date)) {
                    int pending2 = pending + 1;
                    // Kotlin's counting idiom: if the increment wraps past Integer.MAX_VALUE the
                    // sum turns negative and throwCountOverflow throws, which the catch below
                    // turns into 0.
                    if (pending2 < 0) {
                        CollectionsKt.throwCountOverflow();
                    }
                    pending = pending2;
                }
            }
            return pending;
        } catch (Exception e) {
            return 0;
        }
    }
}
