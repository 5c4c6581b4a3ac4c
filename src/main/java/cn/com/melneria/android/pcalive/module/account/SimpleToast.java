/*
 * Shows the given text in an Android Toast for the duration the caller passes.
 */
package cn.com.melneria.android.pcalive.module.account;

import android.content.Context;
import android.widget.Toast;

public class SimpleToast {

    public static void show(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
