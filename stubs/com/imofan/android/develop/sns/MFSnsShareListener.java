// Stand-in for the maker's social share / sign-in SDK (com.imofan): in-process.
package com.imofan.android.develop.sns;

import android.content.Context;

public class MFSnsShareListener {
    public void onSucceeded(Context context) {
    }

    public void onFailed(Context context, String errorString) {
    }

    public void onWeiXinSucceeded(Context context) {
    }

    public void onWeiXinFriendsSucceeded(Context context) {
    }

    public void onWeiXinNoSupported(Context context, boolean flag) {
    }

    public void onTencentQQSucceeded(Context context, Object obj) {
    }

    public void onTencentQzoneSucceeded(Context context) {
    }

    public void onTencentWeiBoSucceeded(Context context) {
    }

    public void onTencentFailed(Context context, Object obj) {
    }

    public void onSinaSucceeded(Context context) {
    }

    public void onWeiBoShareStep(Context context) {
    }

    public void onWeiBoShareLoginSuccess(Context context) {
    }

    public void onRenrenSucceeded(Context context) {
    }

    public void onPause(Context context) {
    }

    public void onResume(Context context) {
    }

    public void onSelectedPause(Context context) {
    }

    public void onSelectedResume(Context context) {
    }

    public void onTextSharedCopy(Context context) {
    }
}
