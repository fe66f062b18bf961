package raldator.doctorstonepatient.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Shows the unread count on the launcher icon (launchers that listen to BADGE_COUNT_UPDATE).
 */
public class BadgeUtil {

    private static int lastCount = -1;

    /**
     * iconRes is the app icon the badge belongs to; only a changed count is sent.
     */
    public static void setBadgeCount(Context context, int count, int iconRes) {
        if (count == lastCount) {
            return;
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null || launch.getComponent() == null) {
            return;
        }
        lastCount = count;
        ComponentName component = launch.getComponent();
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", Math.max(count, 0));
        intent.putExtra("badge_count_package_name", component.getPackageName());
        intent.putExtra("badge_count_class_name", component.getClassName());
        context.sendBroadcast(intent);
    }
}
