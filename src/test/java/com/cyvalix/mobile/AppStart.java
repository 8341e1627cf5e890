/*
 * Drives the app from launch to its main screen and reports what that screen shows. start has
 * AppHost run the sign-in, waits until rows finds at least one row, then hands the activity to
 * print and save. collect is the shared view walker behind print and rows; it skips views that are
 * not visible, and everything under them. rows gathers list rows and spinner entries; print adds
 * the toolbar, drawer header, drawer menu and first fragment. The host is stopped in a finally
 * block, so the server shuts down even when a step throws.
 */
package com.cyvalix.mobile;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README): starts the server replacement, starts SplashActivity under
 * Robolectric, signs the seed user in through the web login (playing the browser), and prints what
 * the main screen shows; saves a picture of it to target/app-start.png.
 *   mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-port-xhdpi", shadows = AppHost.PushHost.class, instrumentedPackages = "com.google.firebase.iid")
public class AppStart {

    /** The HTTP client's request log (kept here so its level holds). */
    private static final java.util.logging.Logger HTTP_LOG = java.util.logging.Logger.getLogger(okhttp3.OkHttpClient.class.getName());

    @Test
    public void start() throws Exception {
        // Messages below WARNING from the HTTP client's logger are dropped, so request lines do
        // not interleave with the printed report.
        HTTP_LOG.setLevel(java.util.logging.Level.WARNING);
        // false starts the server replacement out of maintenance mode.
        AppHost host = AppHost.start(false);
        try {
            System.out.println("Server replacement: " + host.base);
            // Built the way a launcher tap builds it: ACTION_MAIN with CATEGORY_LAUNCHER.
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            Main2Activity main = host.startApp(launch);
            // Waits up to 15 s for a first row; the result is ignored, so on timeout the report
            // still prints, only with no rows.
            AppHost.idleUntil(() -> rows(main).size() > 0, 15000);
            // The condition never holds, so this always idles the full 1.5 s, letting late results
            // and layout land before the screen is read.
            AppHost.idleUntil(() -> false, 1500);
            print(main);
            // A relative path, so it resolves against the working directory.
            save(main, new File("target/app-start.png"));
        } finally {
            host.stop();
        }
    }

    private static void print(Main2Activity main) {
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        System.out.println("==== What the screen shows ====");
        System.out.println("Screen: " + main.getClass().getSimpleName());
        List<TextView> shown = new ArrayList<>();
        collect(toolbar, TextView.class, shown);
        StringBuilder bar = new StringBuilder();
        for (TextView t : shown) if (t.getText().length() > 0) bar.append(bar.length() == 0 ? "" : " | ").append(t.getText());
        // When the toolbar has no title of its own, the non-empty TextViews inside it stand in,
        // joined with " | ": texts "A" and "B" print as "A | B".
        System.out.println("Toolbar title: " + (toolbar.getTitle() == null || toolbar.getTitle().length() == 0 ? bar : toolbar.getTitle()));
        NavigationView nav = main.findViewById(R.id.nav_view);
        // Takes the first header view; text returns "" for any of the ids that header lacks.
        View header = nav.getHeaderView(0);
        System.out.println("Header user: " + text(header, R.id.username));
        System.out.println("Header e-mail: " + text(header, R.id.useremail));
        System.out.println("Header organisation: " + text(header, R.id.userOrg));
        System.out.println("Header site: " + text(header, R.id.selected_site_name));
        System.out.println("Drawer items:");
        Menu menu = nav.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // Hidden items are still listed, only marked, so the menu's full contents show.
            System.out.println("  " + (item.isVisible() ? "[shown]  " : "[hidden] ") + item.getTitle());
        }
        androidx.fragment.app.Fragment first = main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        System.out.println("First screen: " + (first == null ? "none" : first.getClass().getSimpleName()));
        for (String row : rows(main)) System.out.println("  row: " + row);
    }

    /** The text of each row the first screen's lists show. */
    public static List<String> rows(Main2Activity main) {
        List<String> out = new ArrayList<>();
        View frame = main.findViewById(R.id.frame_container);
        List<RecyclerView> lists = new ArrayList<>();
        collect(frame, RecyclerView.class, lists);
        for (RecyclerView list : lists) {
            // Only attached child views are read, that is, the rows laid out on screen and not
            // every item in the adapter.
            for (int i = 0; i < list.getChildCount(); i++) {
                List<TextView> texts = new ArrayList<>();
                collect(list.getChildAt(i), TextView.class, texts);
                StringBuilder sb = new StringBuilder();
                for (TextView t : texts) {
                    if (t.getVisibility() == View.VISIBLE && t.getText().length() > 0) {
                        sb.append(sb.length() == 0 ? "" : " | ").append(t.getText());
                    }
                }
                // A row whose visible texts are all empty adds nothing.
                if (sb.length() > 0) out.add(sb.toString());
            }
        }
        // A dashboard screen lists its dashboards in the toolbar's spinner.
        List<Spinner> spinners = new ArrayList<>();
        // The toolbar is searched as well as the frame, and spinner entries come after all list
        // rows in the result.
        collect(main.findViewById(R.id.toolbar), Spinner.class, spinners);
        collect(frame, Spinner.class, spinners);
        for (Spinner sp : spinners) {
            SpinnerAdapter a = sp.getAdapter();
            // A spinner with no adapter adds nothing; each item is added as its String.valueOf
            // text.
            for (int i = 0; a != null && i < a.getCount(); i++) out.add(String.valueOf(a.getItem(i)));
        }
        return out;
    }

    /**
     * Depth-first and pre-order, so results follow on-screen tree order; a null or non-VISIBLE
     * view ends that branch.
     */
    private static <T extends View> void collect(View v, Class<T> type, List<T> out) {
        if (v == null || v.getVisibility() != View.VISIBLE) return;
        if (type.isInstance(v)) out.add(type.cast(v));
        // When collecting RecyclerViews it does not descend into one, so a nested list is not
        // added on its own; its rows are read as children of the outer list.
        if (v instanceof ViewGroup && !(v instanceof RecyclerView && type == RecyclerView.class)) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), type, out);
        }
    }

    private static String text(View parent, int id) {
        TextView t = parent.findViewById(id);
        return t == null ? "" : String.valueOf(t.getText());
    }

    private static void save(Main2Activity main, File file) throws Exception {
        View root = main.getWindow().getDecorView();
        int w = main.getResources().getDisplayMetrics().widthPixels;
        int h = main.getResources().getDisplayMetrics().heightPixels;
        // The decor view is measured and laid out at exactly the display's pixel size, so the
        // picture covers the full screen whatever size it had before.
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // getAbsoluteFile makes sure there is a parent directory to create, even for a bare file
        // name.
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: " + file.getAbsolutePath());
    }
}
