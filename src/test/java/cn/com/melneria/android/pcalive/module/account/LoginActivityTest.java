/*
 * Drives LoginActivity through a failed and then a successful password login. The test registers
 * itself on the default EventBus only around the second click, so onEvent captures the Account
 * posted on success. Unregistering in finally keeps this instance off the bus for other tests. It
 * then checks the saved account, the login flag and the POST that carried the credentials.
 */
package cn.com.melneria.android.pcalive.module.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import cn.com.melneria.android.pcalive.AppTestBase;
import cn.com.melneria.android.pcalive.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestBase {

    /**
     * Set by onEvent when LoginActivity posts the logged-in Account.
     */
    private Account posted;

    @Subscribe
    public void onEvent(Account account) {
        posted = account;
    }

    @Test
    public void passwordLoginShowsErrorThenSavesAndPostsAccount() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_username)).setText("viewer");
        ((EditText) activity.findViewById(R.id.et_password)).setText("wrong");
        activity.findViewById(R.id.bt_login).performClick();
        // The wrong password shows the error toast and leaves the activity open.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("密码错误,登录失败", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.et_password)).setText("viewer123");
        EventBus.getDefault().register(this);
        try {
            activity.findViewById(R.id.bt_login).performClick();
            // A successful login finishes the activity, so the test waits for isFinishing.
            waitFor(activity::isFinishing);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals("1003", posted.getUserId());
        assertEquals("观众小李", posted.getDisplayName());
        Account saved = AccountUtils.getLoginAccount(activity);
        assertEquals(posted.getSessionId(), saved.getSessionId());
        assertEquals("viewer", saved.getUsername());
        assertTrue(AccountUtils.isLogin(activity));
        // The trailing space after the path makes sure the match is on the exact path; the body
        // must also carry auto_login=90.
        assertTrue(server.getRequests().stream().anyMatch(r -> r.startsWith("POST /passport3/rest/login_new.jsp ")
                && r.contains("username=viewer") && r.contains("password=viewer123") && r.contains("auto_login=90")));
    }
}
