// Stand-in for the maker's social share / sign-in SDK (com.imofan): in-process.
package com.imofan.android.develop.sns;

public class MFSnsShareService {
    private static final MFSnsShare mfSnsShare = new MFSnsShare();

    public static MFSnsShare getMfSnsShare() {
        return mfSnsShare;
    }
}
