package cn.com.melneria.android.pcalive;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.com.melneria.android.pcalive.module.account.Account;
import cn.com.melneria.android.pcalive.module.account.AccountUtils;

import com.netease.nimlib.sdk.NimStandIn;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/** Starts the server stand-in once, points HttpManager at it, and waits for main-thread answers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static StandInServer server;

    @Before
    public void setUpStandIns() {
        if (server == null) {
            // Started only on the first test; later tests reuse it, and nothing here stops it.
            server = StandInServer.start(0);
            System.setProperty("pcalive.http.base", server.getBaseUrl());
        }
        // Reset for every test, so NIM state from one test doesn't carry into the next.
        NimStandIn.reset();
    }

    /** Idles the main looper until the condition holds (HTTP answers arrive from worker threads). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // 500 rounds, each with a 10 ms sleep, so the wait gives up after at least 5 seconds.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /** Logs in through AccountUtils.login, as LoginActivity does, and returns the saved account. */
    protected static Account login(String username, String password) throws Exception {
        // The holder is final so the anonymous callback can write into it, and atomic so the
        // polling loop sees that write.
        final AtomicReference<Account> result = new AtomicReference<>();
        AccountUtils.login(RuntimeEnvironment.getApplication(), username, password, new AccountUtils.LoginResult() {
            @Override
            public void onSuccess(Account account) {
                result.set(account);
            }

            @Override
            public void onFailure(int code, String message) {
                fail(code + " " + message);
            }
        });
        waitFor(() -> result.get() != null);
        return result.get();
    }
}
