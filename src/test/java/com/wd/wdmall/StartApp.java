/*
 * Runs the app's real launch path under Robolectric and prints what the home screen ends up
 * showing. TestSupport.server() must run first so the shop server is emptied and saved auth is
 * cleared before any activity sends requests. The launcher activity is read from the manifest and
 * built, the main looper clock is moved three seconds so the splash starts its next activity, and
 * that activity is built in turn. After the catalog replies arrive, the test prints the banner
 * page count, visible hotspots, each category grid's products and the eight quick-entry labels,
 * then draws the window to target/home.png.
 */
package com.wd.wdmall;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (README): launches the manifest's launcher activity against the stand-in as Android does, lets
 * the splash pass into the home screen, prints what the home screen shows and saves a screenshot to target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestSupport.server();
        Application _app = RuntimeEnvironment.getApplication();
        // Both permissions are granted up front so the splash does not stop to request them
        // (StartTest shows it asks for them with request codes 1 and 2).
        shadowOf(_app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Intent _launch = _app.getPackageManager().getLaunchIntentForPackage(_app.getPackageName());
        // setup() drives the activity through create, start and resume; asSubclass throws if the
        // manifest's launcher class is not an Activity.
        Activity _splash = Robolectric.buildActivity(Class.forName(_launch.getComponent().getClassName())
                .asSubclass(Activity.class), _launch).setup().get();
        // The main looper clock does not advance by itself, so this fires every post delayed up to
        // 3 s, which is the splash delay StartTest relies on too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // This returns null if the splash started nothing within those 3 s.
        Intent _next = shadowOf(_splash).getNextStartedActivity();
        Activity _home = Robolectric.buildActivity(Class.forName(_next.getComponent().getClassName())
                .asSubclass(Activity.class), _next).setup().get();
        // Both views are checked because they are filled by different replies; await idles the
        // looper between checks and fails after 20 s.
        TestSupport.await(() -> text(_home, R.id.main_category_product_header_tv_3).length() > 0
                && !text(_home, R.id.after_category_4_btn).equals(_home.getString(R.string.home_entry_loading)));
        // The sleep gives background replies that the condition does not cover more time, and the
        // idle then runs whatever they posted.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("== " + _home.getClass().getSimpleName() + " ==");
        ViewPager _banner = (ViewPager) _home.findViewById(R.id.viewpager_ads);
        System.out.println("banner pages: " + _banner.getAdapter().getCount());
        int _hotspots = 0;
        for (int i = 1; i <= 8; i++) {
            // The ids imageview1 to imageview8 are resolved by name so they can be looked up in a
            // loop.
            int _id = _home.getResources().getIdentifier("imageview" + i, "id", _home.getPackageName());
            if (_home.findViewById(_id).getVisibility() == View.VISIBLE) _hotspots++;
        }
        System.out.println("hotspot images shown: " + _hotspots);
        int[][] _grids = {{R.id.main_category_product_header_tv_1, R.id.main_category_product_gv_1},
                {R.id.main_category_product_header_tv_2, R.id.main_category_product_gv_2},
                {R.id.main_category_product_header_tv_3, R.id.main_category_product_gv_3}};
        for (int[] _grid : _grids) {
            System.out.println("[" + text(_home, _grid[0]) + "]");
            GridView _gv = (GridView) _home.findViewById(_grid[1]);
            Adapter _adapter = _gv.getAdapter();
            // A grid with no adapter yet prints only its header.
            for (int i = 0; _adapter != null && i < _adapter.getCount(); i++) {
                // A null convertView makes the adapter build a fresh row for each item, so the
                // rows are read without the GridView being laid out.
                View _row = _adapter.getView(i, null, _gv);
                System.out.println("  " + text(_row, R.id.item_main_product_name_tv) + "  " + text(_row, R.id.item_main_product_price_tv));
            }
        }
        StringBuilder _entries = new StringBuilder("quick entries:");
        for (String _row : new String[]{"before", "after"}) {
            for (int i = 1; i <= 4; i++) {
                // Names run before_category_1_btn to before_category_4_btn, then
                // after_category_1_btn to after_category_4_btn, giving eight labels in that order.
                int _id = _home.getResources().getIdentifier(_row + "_category_" + i + "_btn", "id", _home.getPackageName());
                _entries.append(' ').append(text(_home, _id));
            }
        }
        System.out.println(_entries);

        View _decor = _home.getWindow().getDecorView();
        Bitmap _shot = Bitmap.createBitmap(_decor.getWidth(), _decor.getHeight(), Bitmap.Config.ARGB_8888);
        _decor.draw(new Canvas(_shot));
        // The relative path resolves against the working directory, and FileOutputStream throws if
        // target/ does not exist there.
        File _file = new File("target/home.png");
        try (FileOutputStream _out = new FileOutputStream(_file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            _shot.compress(Bitmap.CompressFormat.PNG, 100, _out);
        }
        System.out.println("screenshot: " + _file.getAbsolutePath());
    }

    /**
     * Searching from the decor view covers every view in the activity's window.
     */
    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View parent, int id) {
        // The id must name a TextView under parent; otherwise the cast or the null lookup throws.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
