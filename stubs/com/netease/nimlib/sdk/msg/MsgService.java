// Stand-in for NetEase IM SDK (com.netease.nimlib.sdk): in-process, no cloud.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NimStandIn;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;

public class MsgService {
    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        if (NimStandIn.status != StatusCode.LOGINED) {
            return NimStandIn.answer(1000, null);
        }
        return NimStandIn.answer(200, (List<RecentContact>) new ArrayList<>(NimStandIn.recents));
    }
}
