/*
 * One PopupWindow swaps among three content views, each inflated on first use: a member info card,
 * a stream control menu and a share sheet. setType(int) chooses the content. setType(String)
 * switches to the card, resets it to placeholder values and requests that client's profile. When
 * the profile arrives it fills the card and arms the gag, blacklist and follow buttons.
 * Control-menu taps dismiss the window and are forwarded to the owner's ActionListener. Card
 * actions post requests built from the parsed member, the room's push info and the logged-in
 * account id.
 */
package cn.com.melneria.android.pcalive.module.live;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.pc.framwork.module.http.HttpManager;
import cn.com.pc.framwork.module.http.RequestCallBackHandler;
import cn.com.melneria.android.common.utils.HttpManagerUtil;
import cn.com.melneria.android.common.utils.ImageLoadUtil;
import cn.com.melneria.android.common.utils.LogUtil;
import cn.com.melneria.android.common.utils.StringUtils;
import cn.com.melneria.android.pcalive.R;
import cn.com.melneria.android.pcalive.model.LiveMember;
import cn.com.melneria.android.pcalive.model.LiveRoom;
import cn.com.melneria.android.pcalive.module.account.AccountUtils;

import com.google.gson.Gson;

import java.util.HashMap;

public class LivePopupWindow extends PopupWindow implements View.OnClickListener {
    private static final String TAG = "LivePopupWindow";
    public static final int USER_INFO = 0;
    public static final int LIVE_CONTROL = 1;
    public static final int LIVE_SHARE = 2;
    private ImageView header_img, iv_member_gender;
    private TextView tv_member_name, tv_live_place, tv_signname;
    private TextView tv_member_fans_focus;
    private LinearLayout ll_live_gag, ll_live_black, ll_to_chat;
    private LinearLayout ll_to_focus;

    /**
     * The last parsed profile. It is null while a request is pending or after a failed parse, and
     * the card's action buttons ignore taps while it is null.
     */
    private LiveMember member;
    private ActionListener listener;

    private Gson gson = new Gson();
    private Context context;
    private View userInfoView, controlView, shareView;
    private int type;
    private LiveRoom.PushinfoBean pushinfo;
    /**
     * The logged-in user's id, used to address requests and to hide gag and blacklist on the
     * user's own card.
     */
    private String accountId;

    /**
     * Private; the public constructor delegates here and then stores the push info, so the first
     * content shown is the member card.
     */
    private LivePopupWindow(Context context, int type) {
        super(context);
        this.context = context;
        this.type = type;
        accountId = AccountUtils.getLoginAccount(context).getUserId();
        initView();
    }

    public LivePopupWindow(Context context, LiveRoom.PushinfoBean pushinfo) {
        this(context, USER_INFO);
        this.pushinfo = pushinfo;
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    private void initView() {
        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

        // Being focusable and outside-touchable lets a tap outside dismiss the popup. The
        // background drawable is set because older platform versions need a background for outside
        // touches to dismiss a PopupWindow; its zero alpha byte keeps it invisible.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // 设置弹出窗体的背景  
        ColorDrawable dw = new ColorDrawable(0x00ffeeaa);
        this.setBackgroundDrawable(dw);

        // Inflates the card now, so userDefault can reach its views on the first setType(String).
        setType(USER_INFO);
    }

    /**
     * The order matters. The card must be the current content, with its views inflated, before
     * userDefault writes to them. member is cleared first so the card's click listener ignores
     * taps until this client's profile arrives.
     */
    public LivePopupWindow setType(String clientId) {
        setType(USER_INFO);
        member = null;
        userDefault();
        getUserInfo(clientId);
        return this;
    }

    /**
     * Each content view is inflated once and cached, and the control rows get this popup as their
     * click listener only at inflation. update() applies the new content to a window that is
     * already showing.
     */
    public LivePopupWindow setType(int type) {
        this.type = type;
        if (type == USER_INFO) {
            if (userInfoView == null) {
                userInfoView = View.inflate(context, R.layout.live_person_info, null);
                ll_live_gag = (LinearLayout) userInfoView.findViewById(R.id.ll_live_gag);
                ll_live_black = (LinearLayout) userInfoView.findViewById(R.id.ll_live_black);
                tv_live_place = (TextView) userInfoView.findViewById(R.id.tv_live_place);
                header_img = (ImageView) userInfoView.findViewById(R.id.header_img);
                tv_member_name = (TextView) userInfoView.findViewById(R.id.tv_member_name);
                iv_member_gender = (ImageView) userInfoView.findViewById(R.id.iv_member_gender);
                tv_member_fans_focus = (TextView) userInfoView.findViewById(R.id.tv_member_fans_focus);
                tv_signname = (TextView) userInfoView.findViewById(R.id.tv_signname);
                ll_to_focus = (LinearLayout) userInfoView.findViewById(R.id.ll_to_focus);
                ll_to_chat = (LinearLayout) userInfoView.findViewById(R.id.ll_to_chat);
            }
            setContentView(userInfoView);
        } else if (type == LIVE_CONTROL) {

            if (controlView == null) {
                controlView = View.inflate(context, R.layout.live_control, null);

                controlView.findViewById(R.id.ll_share).setOnClickListener(this);
                controlView.findViewById(R.id.ll_mute).setOnClickListener(this);
                controlView.findViewById(R.id.ll_mirror).setOnClickListener(this);
                controlView.findViewById(R.id.ll_fairface).setOnClickListener(this);

            }
            setContentView(controlView);
        } else if (type == LIVE_SHARE) {
            if (shareView == null) {
                shareView = View.inflate(context, R.layout.live_share, null);
            }
            setContentView(shareView);
            ShareUtils.initShareView(context, 0);
        }
        update();
        return this;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, taps on the control rows do nothing and the popup stays open.
        // Otherwise the popup is dismissed before the action runs, which lets share reopen it with
        // new content.
        if (listener != null) {
            dismiss();
            switch (v.getId()) {
                case R.id.ll_share:
                    Log.e(TAG, "onClick: share");
                    listener.share();
                    break;
                case R.id.ll_mute:
                    listener.mute();
                    break;
                case R.id.ll_mirror:
                    listener.mirror();
                    break;
                case R.id.ll_fairface:
                    listener.fairFace();
                    break;
            }

        }
    }

    /**
     * The JSON is parsed in onResponse, since doInBackground returns nothing. The member's account
     * id is overwritten with the requested clientId. displayUserInfo compares that id with the
     * logged-in id, and gag, blacklist and follow send it as the target. Parse errors are printed
     * and leave member null.
     */
    public void getUserInfo(final String clientId) {
        HttpManagerUtil.asyncRequest("http://api.live.example/live/interface/live/userInfo.do?accountId="
                        + accountId + "&clientId=" + clientId,
                new RequestCallBackHandler() {
                    @Override
                    public Object doInBackground(HttpManager.PCResponse response) {
                        return null;
                    }

                    @Override
                    public void onResponse(Object result, HttpManager.PCResponse response) {
                        String json = response.getResponse();
                        try {
                            member = gson.fromJson(json, LiveMember.class);
                            if (member != null) {
                                member.setAccountId(clientId);
                                displayUserInfo(member);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        LogUtil.e(json);
                    }

                    @Override
                    public void onFailure(int statusCode, Exception exception) {
                    }
                }, HttpManager.RequestType.FORCE_NETWORK, HttpManager.RequestMode.GET, null);
    }

    /**
     * Fields not overwritten here keep the placeholders from userDefault: an empty address leaves
     * "地球", and any gender other than 2 leaves the male icon. The row click listeners are first
     * attached here, once a profile has loaded.
     */
    private void displayUserInfo(LiveMember member) {
        String place = member.getAddress();
        if (!StringUtils.isEmpty(place)) {
            tv_live_place.setText(place);
        }
        ImageLoadUtil.load(member.getImageUrl(), header_img);
        tv_member_name.setText(member.getNickName());
        if (member.getGender() == 2) {
            iv_member_gender.setImageResource(R.mipmap.ic_live_female);
        }
        // The counts are wrapped in font tags and passed through Html.fromHtml, so only the
        // numbers render in black.
        String fan_focus = "关注：<font color='black'>" + member.getFocus() + "</font> 粉丝：<font color='black'>" + member.getFans() + "</font>";
        tv_member_fans_focus.setText(Html.fromHtml(fan_focus));
        tv_signname.setText("签名：" + member.getSignName());

        ll_live_gag.setOnClickListener(onClickListener);
        ll_live_black.setOnClickListener(onClickListener);
        ll_to_focus.setOnClickListener(onClickListener);
        ll_to_chat.setOnClickListener(onClickListener);
        if (accountId.equals(member.getAccountId())) {
            //不能禁言或拉黑自己
            ll_live_gag.setVisibility(View.INVISIBLE);
            ll_live_black.setVisibility(View.INVISIBLE);
        } else {
            ll_live_gag.setVisibility(View.VISIBLE);
            ll_live_black.setVisibility(View.VISIBLE);
        }
        // An isFocus of 0 means not yet followed and shows "关注"; any other value shows "已关注".
        // toFocus uses the same test to choose add or delete.
        if (member.getIsFocus() == 0) {
            ((TextView) ll_to_focus.getChildAt(0)).setText("关注");
        } else {
            ((TextView) ll_to_focus.getChildAt(0)).setText("已关注");
        }


    }

    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // member is null while a profile is loading, so taps made during that time are
            // ignored.
            if (member != null) {
                LogUtil.e(member.toString());
                switch (v.getId()) {
                    case R.id.ll_live_gag:
                        gagOrBlack("-2", "true");
                        break;
                    case R.id.ll_live_black:
                        gagOrBlack("-1", "true");
                        break;
                    //关注、取消关注
                    case R.id.ll_to_focus:
                        toFocus();
                        break;
                }
            }
        }
    };

    /**
     * Needs the card views, so setType(USER_INFO) must already have inflated them. It resets every
     * field displayUserInfo may change, so no values from the previous member show while loading.
     */
    private void userDefault() {
        ((TextView) ll_to_focus.getChildAt(0)).setText("关注");
        ll_live_gag.setVisibility(View.VISIBLE);
        ll_live_black.setVisibility(View.VISIBLE);
        tv_live_place.setText("地球");
        header_img.setImageResource(R.mipmap.center_default_head);
        tv_member_name.setText("加载中");
        iv_member_gender.setImageResource(R.mipmap.ic_live_male);
        String fan_focus = "关注：<font color='black'>0</font> 粉丝：<font color='black'>0</font>";
        tv_member_fans_focus.setText(Html.fromHtml(fan_focus));
        tv_signname.setText("签名：加载中");
    }


    // 禁言(-2)或拉黑(-1)聊天室成员
    private void gagOrBlack(String opt, String optValue) {
        // The posted form names the room from pushinfo and the target from the member's id as set
        // in getUserInfo. The response is only logged, and the card is not refreshed.
        HashMap<String, String> body = new HashMap<>();
        body.put("chatRoomId", pushinfo.getRoomid() + "");
        body.put("clientPassportId", member.getAccountId());
        body.put("opt", opt);
        body.put("optValue", optValue);
        HttpManagerUtil.asyncRequest("http://api.live.example/live/interface/chatroom/manager.do",
                new RequestCallBackHandler() {
                    @Override
                    public Object doInBackground(HttpManager.PCResponse response) {
                        return null;
                    }

                    @Override
                    public void onResponse(Object result, HttpManager.PCResponse response) {
                        String json = response.getResponse();
                        LogUtil.e(json);
                    }

                    @Override
                    public void onFailure(int statusCode, Exception exception) {

                    }
                }, HttpManager.RequestType.FORCE_NETWORK, HttpManager.RequestMode.POST, body);
    }

    private void toFocus() {
        // Sends add when isFocus is 0 and delete otherwise. The response is only logged; member
        // and the follow label are left as they were.
        HashMap<String, String> body = new HashMap<>();
        body.put("accoundId", accountId);
        if (member.getIsFocus() == 0) {
            body.put("act", "add");
        } else {
            body.put("act", "delete");
        }
        body.put("friendId", member.getAccountId());
        HttpManagerUtil.asyncRequest("http://focus.live.example:8001/intf/focus.jsp",
                new RequestCallBackHandler() {
                    @Override
                    public Object doInBackground(HttpManager.PCResponse response) {
                        return null;
                    }

                    @Override
                    public void onResponse(Object result, HttpManager.PCResponse response) {
                        String json = response.getResponse();
                        LogUtil.e(json);
                    }

                    @Override
                    public void onFailure(int statusCode, Exception exception) {

                    }
                }, HttpManager.RequestType.FORCE_NETWORK, HttpManager.RequestMode.POST, body);
    }

    /**
     * Callbacks for the control menu, each called from onClick after the popup is dismissed: share
     * for ll_share, mute for ll_mute, mirror for ll_mirror and fairFace for ll_fairface.
     */
    interface ActionListener {
        public void share();

        public void mute();

        public void mirror();

        public void fairFace();

    }
}
