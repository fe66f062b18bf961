package raldator.doctorstonepatient.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opens a screen; extras go under "bundle", which BaseActivity reads back.
 */
public class IntentUtil {

    public static void startActivity(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    public static void startActivity(Context context, Class<?> cls, Bundle bundle) {
        context.startActivity(new Intent(context, cls).putExtra("bundle", bundle));
    }
}
