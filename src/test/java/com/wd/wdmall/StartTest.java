/*
 * Checks the start path from SplashActivity to MainActivity against ShopServer under Robolectric.
 * setUp empties the server and clears saved auth before each test, and launch() confirms the
 * manifest's launcher is SplashActivity before building it. The tests move the paused main looper
 * clock with idleFor to fire the splash's delayed work, then read the intents the splash started.
 * They cover the permission requests and a single home start, a splash left before its delay,
 * silent login with saved credentials, a refused saved password, and no network.
 */
package com.wd.wdmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;

import com.wd.wdmall.activity.MainActivity;
import com.wd.wdmall.activity.SplashActivity;
import com.wd.wdmall.auth.AuthInfo;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stub.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * The order matters: index 0 answers request code 1 and index 1 answers request code 2.
     */
    static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    /**
     * The server is reset in setUp; the tests read its catalog, its tokens map (token to username)
     * and its requests log.
     */
    ShopServer mServer;
    Application mApp;

    @Before
    public void setUp() throws Exception {
        mServer = TestSupport.server();
        mApp = RuntimeEnvironment.getApplication();
    }

    /** The launcher as the manifest names it. */
    ActivityController<? extends Activity> launch() throws Exception {
        Intent _launch = mApp.getPackageManager().getLaunchIntentForPackage(mApp.getPackageName());
        // Pinning the launcher here makes a changed manifest fail at the start of each test rather
        // than later.
        assertEquals(SplashActivity.class.getName(), _launch.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, _launch).setup();
    }

    @Test
    public void firstStartAsksPermissionsAndOpensOneFilledHomeScreen() throws Exception {
        ActivityController<? extends Activity> _splash = launch();
        assertEquals(1, ((ViewGroup) _splash.get().findViewById(android.R.id.content)).getChildCount());
        // No permissions are granted yet, so the first request the splash makes carries code 1.
        assertEquals(1, shadowOf(_splash.get()).getLastRequestedPermission().requestCode);
        int[] _granted = {PackageManager.PERMISSION_GRANTED};
        // The shadow grant comes before the callback so that any permission check made during the
        // callback sees it granted; Robolectric shows no system dialog, so the callback is called
        // directly.
        shadowOf(mApp).grantPermissions(PERMISSIONS[0]);
        _splash.get().onRequestPermissionsResult(1, new String[]{PERMISSIONS[0]}, _granted);
        // Answering code 1 makes the splash request the second permission with code 2.
        assertEquals(2, shadowOf(_splash.get()).getLastRequestedPermission().requestCode);
        shadowOf(mApp).grantPermissions(PERMISSIONS[1]);
        _splash.get().onRequestPermissionsResult(2, new String[]{PERMISSIONS[1]}, _granted);
        // Pausing and resuming mimics the activity coming back to the foreground after the system
        // dialog closes.
        _splash.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        Intent _home = null;
        int _homes = 0;
        // The loop drains every queued start, so a second MainActivity start from any callback or
        // resume makes _homes 2 and fails the next assertion.
        for (Intent _started; (_started = shadowOf(_splash.get()).getNextStartedActivity()) != null; ) {
            if (_started.getComponent() != null && _started.getComponent().getClassName().equals(MainActivity.class.getName())) {
                _home = _started;
                _homes++;
            }
        }
        assertEquals("one home screen only", 1, _homes);
        // isFinishing() is true only once the splash has called finish().
        assertTrue(_splash.get().isFinishing());

        Activity _main = Robolectric.buildActivity(MainActivity.class, _home).setup().get();
        TestSupport.await(() -> StartApp.text(_main, R.id.main_category_product_header_tv_1).length() > 0);
        // indexCategories holds category ids; if its first entry is 7, the expected header is the
        // name of the categories entry whose id is 7.
        int _firstIndex = mServer.catalog().getJSONArray("indexCategories").getInt(0);
        JSONArray _categories = mServer.catalog().getJSONArray("categories");
        String _name = null;
        for (int i = 0; i < _categories.length(); i++) {
            // The loop does not break, so with duplicate ids the last match wins, and with no
            // match _name stays null and the assertion fails.
            if (_categories.getJSONObject(i).getInt("id") == _firstIndex) _name = _categories.getJSONObject(i).getString("name");
        }
        assertEquals(_name, StartApp.text(_main, R.id.main_category_product_header_tv_1));
        assertTrue(((GridView) _main.findViewById(R.id.main_category_product_gv_1)).getAdapter().getCount() > 0);
    }

    @Test
    public void leavingTheSplashOpensNoHomeScreenUntilItIsBack() throws Exception {
        shadowOf(mApp).grantPermissions(PERMISSIONS);
        ActivityController<? extends Activity> _splash = launch();
        // Stopping before the 3 s delay elapses and then idling 5 s shows the splash starts
        // nothing while it is stopped.
        _splash.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(_splash.get()).getNextStartedActivity());
        // After restart and resume, another 3 s of idling is enough for MainActivity to be
        // started.
        _splash.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), shadowOf(_splash.get()).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * This saves credentials as if a previous session had left them, and the password may differ
     * from the one the server has registered.
     */
    void startWithSavedLogin(String password) throws Exception {
        shadowOf(mApp).grantPermissions(PERMISSIONS);
        AuthInfo.getInstance().setUsername("alice");
        AuthInfo.getInstance().setPassword(password);
        AuthInfo.getInstance().saveAuth();
        launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void savedLoginLogsInSilentlyAndStoresTheNewToken() throws Exception {
        // Logging in here first gives an old token, so the silent login is proven by the token
        // changing rather than just being present.
        TestSupport.loggedIn("alice", "secret1");
        String _oldToken = AuthInfo.getInstance().getAccessToken();
        startWithSavedLogin("secret1");
        TestSupport.await(() -> !AuthInfo.getInstance().getAccessToken().equals("")
                && !AuthInfo.getInstance().getAccessToken().equals(_oldToken));
        String _token = AuthInfo.getInstance().getAccessToken();
        // The server's tokens map ties the new token to the saved username, so the token came from
        // a real login reply.
        assertEquals("alice", mServer.tokens.get(_token));
        // The default "" makes this fail if the token was kept only in memory and never written to
        // the UserMsg preferences.
        assertEquals(_token, mApp.getSharedPreferences("UserMsg", Context.MODE_PRIVATE).getString("access_token", ""));
    }

    @Test
    public void refusedSavedPasswordClearsTheSavedAuth() throws Exception {
        TestSupport.loggedIn("alice", "secret1");
        startWithSavedLogin("wrong-password");
        // Waiting for the login path in the request log ensures the refusal came from the server
        // rather than from a check made before sending.
        TestSupport.await(() -> mServer.requests.contains("/interfaces/app/login")
                && AuthInfo.getInstance().getPassword().equals(""));
        // The default "x" means this passes only when the key holds an empty string, not when the
        // key is absent.
        assertEquals("", mApp.getSharedPreferences("UserMsg", Context.MODE_PRIVATE).getString("password", "x"));
        assertEquals("", AuthInfo.getInstance().getAccessToken());
    }

    @Test
    public void noNetworkShowsTheDialogAndOpensNoHomeScreen() throws Exception {
        shadowOf(mApp).grantPermissions(PERMISSIONS);
        ConnectivityManager _cm = (ConnectivityManager) mApp.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to the splash.
        shadowOf(_cm).setActiveNetworkInfo(null);
        ActivityController<? extends Activity> _splash = launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        AlertDialog _dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(_dialog.isShowing());
        // Five seconds of idling exceeds the splash delay, so no home start here means the dialog
        // blocked it.
        assertNull(shadowOf(_splash.get()).getNextStartedActivity());
    }
}
