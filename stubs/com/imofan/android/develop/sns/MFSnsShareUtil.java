// Stand-in for the maker's social share / sign-in SDK (com.imofan): in-process.
package com.imofan.android.develop.sns;

import android.content.Context;

public class MFSnsShareUtil {
    public static void setImage(Context context, String image) {
        // The real SDK prepares the picture for sharing; nothing to prepare here.
    }
}
