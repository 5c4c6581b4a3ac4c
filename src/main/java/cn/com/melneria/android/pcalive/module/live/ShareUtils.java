/*
 * Builds one fixed share payload and sends it to the platform chosen by position: 0 SHARE_SINA, 1
 * SHARE_WECHAT_FRIEND, 2 SHARE_WECHAT, 3 SHARE_TENCENT_ZONE, 4 SHARE_TENCENT. A single
 * MFSnsShareListener goes with every share. Its success callbacks report an analytics event per
 * platform through Mofang, and its pause and resume callbacks report visits to the share page and
 * to the platform picker. Title, text and image are the same on every call, so callers only choose
 * the platform.
 */
package cn.com.melneria.android.pcalive.module.live;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import cn.com.melneria.android.common.utils.LogUtil;
import cn.com.melneria.android.pcalive.module.account.SimpleToast;

import com.imofan.android.basic.Mofang;
import com.imofan.android.develop.sns.MFSnsShare;
import com.imofan.android.develop.sns.MFSnsShareContent;
import com.imofan.android.develop.sns.MFSnsShareListener;
import com.imofan.android.develop.sns.MFSnsShareService;
import com.imofan.android.develop.sns.MFSnsShareUtil;

public class ShareUtils {
    public static void initShareView(Context context, int position) {
        //封装分享信息
        MFSnsShareContent content = new MFSnsShareContent();
        // The same strings feed several fields: content_wx_pyq is both title and body,
        // content_sina is the hidden content and content_qq is the Tencent Weibo text.
        String content_wx_pyq = "《直播》";
        String content_sina = "直播";
        String content_qq = "直播";
        //分享网页的跳转URL
        content.setWapUrl("http://envtool.com/");
        //标题
        content.setTitle(content_wx_pyq);
        //点击标题的跳转URL
        content.setUrl("http://envtool.com/");
        //内容
        content.setContent(content_wx_pyq);
        //图片URL 传入网络图片URL的时候调用这行
        content.setImage("http://img.example/1703/21/1490065081574_8983256_5_thumb_00.jpg");
        //传入本地的图片path的时候调用这行
        MFSnsShareUtil.setImage(context, "http://img.example/1703/21/1490065081574_8983256_5_thumb_00.jpg");
        //微信分享内容
        content.setHideContent(content_sina);
        //腾讯微博分享内容
        content.setQqWeiboHideContent(content_qq);
        //设置迷你博客分享内容
        content.setDescription("王小明直播测试");

        //创建一个分享监听器
        MFSnsShareListener listener = new MFSnsShareListener() {

            @Override
            public void onSucceeded(Context context) {

            }

            @Override
            public void onFailed(Context context, String errorString) {
                LogUtil.d("share", errorString);
            }

            @Override
            public void onWeiXinSucceeded(Context context) {
                // Each platform callback casts the context to Activity before calling
                // Mofang.onEvent. The event key "分享功能使用" (share feature used) is the same in every
                // callback, and the third argument names the platform.
                Mofang.onEvent((Activity) context, "分享功能使用", "微信");
            }

            @Override
            public void onWeiXinFriendsSucceeded(Context context) {
                Mofang.onEvent((Activity) context, "分享功能使用", "微信朋友圈");
            }

            @Override
            public void onTencentQQSucceeded(Context context, Object obj) {
                Mofang.onEvent((Activity) context, "分享功能使用", "QQ好友");
            }

            @Override
            public void onTencentQzoneSucceeded(Context context) {
                Mofang.onEvent((Activity) context, "分享功能使用", "QQ空间");
            }

            @Override
            public void onTencentWeiBoSucceeded(Context context) {
                Mofang.onEvent((Activity) context, "分享功能使用", "腾讯微博");
            }

            @Override
            public void onTencentFailed(Context context, Object obj) {

            }

            @Override
            public void onWeiBoShareStep(Context context) {

            }

            @Override
            public void onSinaSucceeded(Context context) {
                // This callback and the two onSelected callbacks call super before recording; the
                // other overrides replace the library's default body outright.
                super.onSinaSucceeded(context);
                Mofang.onEvent((Activity) context, "分享功能使用", "新浪微博");
            }

            @Override
            public void onWeiBoShareLoginSuccess(Context context) {

            }

            @Override
            public void onRenrenSucceeded(Context context) {
                Mofang.onEvent((Activity) context, "分享功能使用", "人人网");

            }

            @Override
            public void onPause(Context context) {
                // onPause and onResume report leaving and returning to the share page under the
                // "资讯-分享页" label; the onSelected pair does the same for the platform picker.
                Mofang.onPause((Activity) context);
            }

            @Override
            public void onResume(Context context) {
                Mofang.onResume((Activity) context, "资讯-分享页");

            }

            @Override
            public void onSelectedPause(Context context) {
                super.onSelectedPause(context);
                Mofang.onPause((Activity) context);
            }

            @Override
            public void onSelectedResume(Context context) {
                super.onSelectedResume(context);
                Mofang.onResume((Activity) context, "资讯-分享平台选择页面");
            }

            @Override
            public void onTextSharedCopy(Context context) {

            }

            @Override
            public void onWeiXinNoSupported(Context context, boolean flag) {
                LogUtil.e("onWeiXinNoSupported: " + flag);
                // A false flag means WeChat is reported missing, so the user is told to install
                // its client; a true flag only logs.
                if (!flag) {
                    SimpleToast.show(context, "请先安装微信客户端", Toast.LENGTH_SHORT);
                }
            }
        };
        MFSnsShare mfSnsShare = MFSnsShareService.getMfSnsShare();
        // Positions outside 0 to 4 match no case, so nothing is shared and the listener is never
        // used.
        switch (position) {
            case 0:
                mfSnsShare.share(context, MFSnsShare.SHARE_SINA, content, listener);
                break;
            case 1:
                // The two WeChat cases pass the application context; the other cases pass the
                // caller's context unchanged.
                mfSnsShare.share(context.getApplicationContext(), MFSnsShare.SHARE_WECHAT_FRIEND, content, listener);
                break;
            case 2:
                mfSnsShare.share(context.getApplicationContext(), MFSnsShare.SHARE_WECHAT, content, listener);
                break;
            case 3:
                mfSnsShare.share(context, MFSnsShare.SHARE_TENCENT_ZONE, content, listener);
                break;
            case 4:
                mfSnsShare.share(context, MFSnsShare.SHARE_TENCENT, content, listener);
                break;
        }
    }
}
