/*
 * The driver: a stand-in for the touch screen. It is not a test and holds no screen logic.
 *
 * Under Robolectric it starts the app as a device would (the Application from the manifest, then
 * the manifest's MAIN/LAUNCHER activity, or the activity class named by -Ddriver.activity), reads
 * commands one per line from -Ddriver.script=FILE (a plain file or a named pipe; surefire's forked
 * JVM does not pass standard input on, so stubs/driver/run feeds its own standard input through a
 * named pipe), and carries them out through the real view tree of the current activity's window:
 *
 *   tap <idName>          performClick() on the first shown view whose resource entry name is idName
 *   type <idName> <text>  setText(text) on that view, an EditText
 *   back                  onBackPressed() on the current activity (its OnBackPressedDispatcher, if any)
 *   wait [ms]             idle the main looper; with ms, advance the clock by ms, letting as much real
 *                         time pass for the app's background threads
 *   show                  print the current activity's class and the text of every shown TextView, in
 *                         tree order, and save the window's root view to target/driver/screen-N.png
 *
 * Empty lines and lines starting with # are skipped. After each command the main looper is idled
 * and started activities are followed: the next started activity that Robolectric reports is built
 * and becomes the current one; one that finishes is destroyed and the one below it resumed.
 *
 * Run (surefire's default includes leave this class out of normal test runs):
 *   mvn -B -o test -Dtest=Driver -Dsurefire.failIfNoSpecifiedTests=false -Ddriver.script=FILE
 *   stubs/driver/run [-Ddriver.activity=CLASS] < FILE     (or type the commands)
 */
package driver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi") // a 1920x1080 TV screen
public class Driver {
    private static final long STEP_MS = 50;

    private final PrintStream out = System.out;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private int screens;

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        out.println("application " + app.getClass().getName());
        String script = System.getProperty("driver.script");
        if (script == null || script.isEmpty()) {
            // surefire's forked JVM does not pass standard input on; stubs/driver/run feeds it through a pipe
            throw new IllegalStateException("name the commands' file with -Ddriver.script=FILE, or use stubs/driver/run");
        }
        InputStream in = new FileInputStream(script);
        start(app);
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        for (String line; !stack.isEmpty() && (line = reader.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            out.println("> " + line);
            String[] w = line.split("\\s+", 3);
            switch (w[0]) {
                case "tap": {
                    View v = find(w);
                    if (v != null && !v.performClick()) out.println("! " + w[1] + " has no click listener");
                    break;
                }
                case "type": {
                    View v = find(w);
                    if (v instanceof EditText) ((EditText) v).setText(w.length > 2 ? w[2] : "");
                    else if (v != null) out.println("! " + w[1] + " is a " + v.getClass().getName() + ", not an EditText");
                    break;
                }
                case "back":
                    current().onBackPressed();
                    break;
                case "wait":
                    if (w.length > 1 && !w[1].matches("\\d+")) out.println("! wait takes a number of ms");
                    else if (w.length > 1) waitFor(Long.parseLong(w[1]));
                    break;
                case "show":
                    show();
                    break;
                // "js <interface>.<method> [args...]" is for the HTML runner's task to add.
                default:
                    out.println("! unknown command " + w[0] + " (tap, type, back, wait, show)");
            }
            settle();
        }
        if (stack.isEmpty()) out.println("the app has closed");
        out.flush();
    }

    /** The activity named by driver.activity, or the manifest's launcher, built as the launcher would. */
    private void start(Application app) throws Exception {
        String name = System.getProperty("driver.activity");
        Intent launch = new Intent(Intent.ACTION_MAIN).setPackage(app.getPackageName());
        if (name == null || name.isEmpty()) {
            for (String category : new String[] {Intent.CATEGORY_LAUNCHER, Intent.CATEGORY_LEANBACK_LAUNCHER}) {
                ActivityInfo info = resolve(new Intent(launch).addCategory(category));
                if (info == null) continue;
                name = info.name;
                launch.addCategory(category);
                break;
            }
            if (name == null || name.isEmpty()) {
                throw new IllegalStateException("the manifest has no MAIN/LAUNCHER activity; name one with -Ddriver.activity");
            }
        }
        launch.setComponent(new ComponentName(app, name)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        open(launch);
        settle();
    }

    private ActivityInfo resolve(Intent intent) {
        if (intent.getComponent() != null) return activityInfo(intent.getComponent());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
        return found.isEmpty() ? null : found.get(0).activityInfo;
    }

    private static ActivityInfo activityInfo(ComponentName component) {
        ActivityInfo info = new ActivityInfo();
        info.packageName = component.getPackageName();
        info.name = component.getClassName();
        return info;
    }

    /** Builds the activity that intent names and makes it the current one, stopping the one below. */
    private void open(Intent intent) throws ClassNotFoundException {
        ActivityInfo info = resolve(intent);
        if (info == null) {
            out.println("(started outside the app: " + intent + ")");
            return;
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.name);
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null) below.pause();
        stack.add(Robolectric.buildActivity(type, intent).setup());
        if (below != null) {
            below.stop();
            boolean clearTask = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0;
            if (clearTask || below.get().isFinishing()) {
                below.destroy();
                stack.remove(below);
            }
            while (clearTask && stack.size() > 1) stack.remove(0).destroy();
        }
        out.println("activity " + type.getName());
    }

    private Activity current() {
        return stack.get(stack.size() - 1).get();
    }

    /** Runs the main looper until nothing is left to do now, following started and finished activities. */
    private void settle() throws ClassNotFoundException {
        while (!stack.isEmpty()) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                open(next);
            } else if (current().isFinishing()) {
                ActivityController<? extends Activity> top = stack.remove(stack.size() - 1);
                top.pause().stop().destroy();
                if (!stack.isEmpty()) {
                    stack.get(stack.size() - 1).restart().resume();
                    out.println("activity " + current().getClass().getName());
                }
            } else {
                return;
            }
        }
    }

    private void waitFor(long ms) throws ClassNotFoundException, InterruptedException {
        for (long left = ms; left > 0 && !stack.isEmpty(); left -= STEP_MS) {
            long step = Math.min(STEP_MS, left);
            Thread.sleep(step);
            shadowOf(Looper.getMainLooper()).idleFor(step, TimeUnit.MILLISECONDS);
            settle();
        }
    }

    /** The first shown view, in tree order, whose id's resource entry name is w[1]. */
    private View find(String[] w) {
        if (w.length < 2) {
            out.println("! " + w[0] + " needs an id name");
            return null;
        }
        View v = find(current().getWindow().getDecorView(), w[1]);
        if (v == null) out.println("! no shown view with id " + w[1]);
        return v;
    }

    private static View find(View v, String idName) {
        if (!v.isShown()) return null;
        if (idName.equals(idName(v))) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), idName);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String idName(View v) {
        if (v.getId() == View.NO_ID) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException notAResource) {
            return null;
        }
    }

    private void show() throws Exception {
        Activity a = current();
        out.println("activity " + a.getClass().getName());
        View root = a.getWindow().getDecorView();
        texts(root);
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            out.println("! the window has no size yet; no screen saved");
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/driver/screen-" + (++screens) + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream png = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        out.println("saved " + file.getPath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }

    private void texts(View v) {
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            String id = idName(v);
            out.println("  " + v.getClass().getSimpleName() + (id == null ? "" : " #" + id)
                    + " \"" + ((TextView) v).getText() + "\"");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) texts(g.getChildAt(i));
        }
    }
}
