package com.wd.wdmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;

import com.wd.wdmall.auth.AuthInfo;
import com.wd.wdmall.util.HttpUtil;
import com.wd.wdmall.util.MD5Util;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.xutils.http.RequestParams;

import java.util.function.BooleanSupplier;

import stub.ShopServer;

/** Shared by the tests: the stand-in, waiting for replies, a logged-in member. */
public class TestSupport {

    /** The stand-in, started once and emptied for each test; the app starts logged out. */
    public static ShopServer server() throws Exception {
        ShopServer _server = ShopServer.start();
        _server.reset();
        // AuthInfo is a single instance that outlives a test; clearing it keeps one test's login
        // out of the next.
        AuthInfo.getInstance().clearAuth();
        // a device has an id: the captcha sessions are kept by it
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60789");
        return _server;
    }

    /** Runs the main looper while the background HTTP replies come in, until cond holds (20 s at most). */
    public static void await(BooleanSupplier cond) {
        long _end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < _end) {
            // Runs what the background threads posted to the main looper; nothing else runs it
            // here.
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            try {
                // A short sleep lets the HTTP threads progress without a busy spin.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Rethrown unchecked so callers need no throws clause.
                throw new IllegalStateException(e);
            }
        }
        fail("timed out waiting");
    }

    /** Registers the member in the stand-in and logs in through HttpUtil as the app does; AuthInfo holds the token. */
    public static void loggedIn(String username, String password) throws Exception {
        ShopServer _server = ShopServer.start();
        // The stored password is the MD5 of the plain one, matching what the login sends.
        _server.members.put(username, new JSONObject().put("username", username)
                .put("password", MD5Util.encrypt(password)).put("email", username + "@mail.example").put("mobile", "13800000000"));
        final JSONObject[] _reply = new JSONObject[1];
        Handler _handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only a message with what 5 counts as the reply; any other code ends in the 20 s
                // timeout.
                if (msg.what == 5) _reply[0] = (JSONObject) msg.obj;
            }
        };
        RequestParams _params = new RequestParams("https://www.mall.example/interfaces/app/login");
        _params.addBodyParameter("login_name", username);
        _params.addBodyParameter("password", MD5Util.encrypt(password));
        new HttpUtil().POST(_params, _handler, 112);
        await(() -> _reply[0] != null);
        // The login must have succeeded before the token is stored.
        assertEquals("1", _reply[0].getString("result"));
        AuthInfo _auth = AuthInfo.getInstance();
        _auth.setUsername(username);
        _auth.setPassword(password);
        _auth.setAccessToken(_reply[0].getString("access_token"));
        _auth.setExpiredTime(_reply[0].getString("expires_time"));
        _auth.saveAuth();
    }
}
