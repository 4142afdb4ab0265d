/*
 * The driver: a stand-in for the touch screen and the TV remote. It is not a test and holds no screen logic.
 *
 * It starts the backend stand-in (stubs/backend) in its JVM. Under Robolectric it starts the app as a
 * device would (the Application from the manifest, then
 * the manifest's MAIN/LAUNCHER activity, or the activity class named by -Ddriver.activity), reads
 * commands one per line from -Ddriver.script=FILE (a plain file or a named pipe; surefire's forked
 * JVM does not pass standard input on, so stubs/driver/run feeds its own standard input through a
 * named pipe), and carries them out through the real view trees of the current activity's shown windows
 * (its own, its dialogs, bottom sheets and popups), the topmost first:
 *
 *   tap <idName|"text">   click the first shown view in the topmost window whose resource entry name is
 *                         idName, or whose text or description reads text (case and accents aside), as a
 *                         finger on it: its nearest clickable ancestor (or its list's item); a disabled one
 *                         is not clicked. Lists (RecyclerView) are scrolled until such a view shows, and it
 *                         is scrolled into sight
 *   scroll <idName|"text">  only scroll that view into sight
 *   touch <idName|"text"|x y>  a finger down and up on the centre of that view, or at the point x y of the
 *                         screen, as touch events to the window under it
 *   type <idName> <text>  setText(text) on that view, an EditText
 *   back                  the back key, as key KEYCODE_BACK: a shown dialog closes first
 *   wait [ms]             idle the main looper; with ms, advance the clock by ms, letting as much real
 *                         time pass for the app's background threads
 *   show                  print the current activity's class and, window by window from the topmost, the
 *                         text of every shown TextView, in tree order (* in the focused view; a player
 *                         view: its player's state and position), and save the screen (the windows drawn
 *                         over each other) to target/driver/screen-N.png
 *   js <iface>.<method> [args]  act as the page of the window's WebView: call the @JavascriptInterface
 *                         method of the object registered as iface, args converted to its parameter
 *                         types ('quoted' args may hold spaces; '' is empty; null is null), and print
 *                         what it returns;
 *                         js location.assign <url> is the page navigating to url; a last arg >name
 *                         keeps the result as name, and $name in a later arg stands for it
 *   key <KEYCODE_NAME|code>  press and release a key of the remote control, through the ViewRootImpl of the
 *                         window that has the focus, as from the input system: the focused view gets it,
 *                         the arrows move the focus, CENTER and ENTER click the focused view
 *   net <wifi|ethernet|mobile|none>  that network becomes the only one, and active (none: no network),
 *                         and the receivers registered for the connectivity change get it, each with the
 *                         activity that registered it, as on a device
 *   launch                once the app has closed, start it again from the launcher, as the home screen does
 *
 * After each command the toasts shown since the last command are printed ("toast ..."), then the scripts
 * and URLs loaded into a WebView since the last command ("< ..."), the Java side's messages to the page;
 * a WebView that loads a page (not a javascript: URL) gets the page-started and page-finished callbacks,
 * as from a browser engine.
 *
 * Empty lines and lines starting with # are skipped. After each command the main looper is idled
 * and started activities are followed: the next started activity that Robolectric reports is built
 * and becomes the current one; one that finishes is destroyed and the one below it resumed; one the
 * manifest marks noHistory is finished once another covers it.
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
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.InputDevice;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inspector.WindowInspector;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowUiAutomation;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi", // a 1920x1080 TV screen
        shadows = {Driver.PageWebView.class, Driver.ShownPopupWindow.class, Driver.ShownListPopupWindow.class, Driver.ShownPopupMenu.class})
public class Driver {
    /** Robolectric's popups add no window; with these shadows, which replace its own and change nothing, they show, as on a device. */
    @Implements(PopupWindow.class)
    public static class ShownPopupWindow { }

    @Implements(ListPopupWindow.class)
    public static class ShownListPopupWindow { }

    @Implements(PopupMenu.class)
    public static class ShownPopupMenu { }

    /** A WebView that keeps what it is sent, and tells its client of the pages it loads. */
    @Implements(WebView.class)
    public static class PageWebView extends ShadowWebView {
        static final List<String> sent = new ArrayList<>();

        @RealObject
        WebView view;

        /** A javascript: URL runs in the page and leaves it where it is; any other URL is a page to load. */
        @Implementation
        protected void loadUrl(String url) {
            sent.add(url);
            if (url.startsWith("javascript:")) return;
            super.loadUrl(url);
            new Handler(Looper.getMainLooper()).post(() -> {
                WebViewClient client = getWebViewClient();
                if (client == null) return;
                client.onPageStarted(view, url, null);
                client.onPageFinished(view, url);
            });
        }

        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            sent.add(script);
            super.evaluateJavascript(script, callback);
        }
    }

    private static final long STEP_MS = 50;

    private final PrintStream out = System.out;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private int screens;
    private int toasts;
    private final Map<View, Boolean> windowFocus = new WeakHashMap<>();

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
        backend.Backend.start();
        start(app);
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        for (String line; (line = reader.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            out.println("> " + line);
            String[] w = line.split("\\s+", 3);
            if (stack.isEmpty() != w[0].equals("launch")) {
                out.println(stack.isEmpty() ? "! the app has closed: only launch starts it again" : "! the app is running");
                continue;
            }
            switch (w[0]) {
                case "launch": // the device's home screen starts the app again
                    start(app);
                    break;
                case "tap": {
                    View v = find(line.substring(w[0].length()).trim());
                    if (v != null) tap(v, line.substring(w[0].length()).trim());
                    break;
                }
                case "scroll":
                    find(line.substring(w[0].length()).trim());
                    break;
                case "touch":
                    touch(line.substring(w[0].length()).trim());
                    break;
                case "type": {
                    View v = find(w.length > 1 ? w[1] : "");
                    if (v instanceof EditText) ((EditText) v).setText(w.length > 2 ? w[2] : "");
                    else if (v != null) out.println("! " + w[1] + " is a " + v.getClass().getName() + ", not an EditText");
                    break;
                }
                case "back":
                    key(KeyEvent.KEYCODE_BACK);
                    break;
                case "wait":
                    if (w.length > 1 && !w[1].matches("\\d+")) out.println("! wait takes a number of ms");
                    else if (w.length > 1) waitFor(Long.parseLong(w[1]));
                    break;
                case "show":
                    show();
                    break;
                case "js":
                    js(w);
                    break;
                case "key": {
                    int code = KeyEvent.keyCodeFromString(w.length > 1 ? w[1] : "");
                    if (code == KeyEvent.KEYCODE_UNKNOWN) out.println("! key takes a KEYCODE_ name or a code");
                    else key(code);
                    break;
                }
                case "net":
                    net(w.length > 1 ? w[1] : "");
                    break;
                default:
                    out.println("! unknown command " + w[0] + " (tap, scroll, touch, type, back, wait, show, js, key, net, launch)");
            }
            settle();
            toasts();
            sent();
            if (stack.isEmpty()) out.println("the app has closed");
        }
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
        // Robolectric's StatFs reports no space where none is registered; the device's storage has 1 GiB free
        ShadowStatFs.registerStats(app.getExternalFilesDir(null), 262144, 262144, 262144);
        open(launch);
        settle();
        toasts();
        sent();
    }

    private ActivityInfo resolve(Intent intent) {
        if (intent.getComponent() != null) return activityInfo(intent.getComponent());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
        return found.isEmpty() ? null : found.get(0).activityInfo;
    }

    /** Whether the manifest marks the activity noHistory: the platform finishes it once another one covers it. */
    private static boolean noHistory(Activity activity) {
        Intent shown = new Intent().setComponent(activity.getComponentName());
        return RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(shown, 0).stream()
                .anyMatch(found -> (found.activityInfo.flags & ActivityInfo.FLAG_NO_HISTORY) != 0);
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
            Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            out.println("(started outside the app: " + intent.toUri(0) + (inner == null ? "" : " for " + inner.toUri(0)) + ")");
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
            if (clearTask || noHistory(below.get()) || below.get().isFinishing()) {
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
            } else if (!focusWindows()) {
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

    /** Prints, then forgets, what was loaded into a WebView since the last command; repeats are counted. */
    private void sent() {
        List<String> scripts = new ArrayList<>(PageWebView.sent);
        PageWebView.sent.clear();
        for (int i = 0, j; i < scripts.size(); i = j) {
            for (j = i; j < scripts.size() && scripts.get(j).equals(scripts.get(i)); j++) { }
            out.println("< " + scripts.get(i) + (j - i > 1 ? "  (x" + (j - i) + ")" : ""));
        }
    }

    private static final Pattern ARG = Pattern.compile("'([^']*)'|(\\S+)");
    private static final Pattern VAR = Pattern.compile("\\$(\\w+)");
    private final java.util.Map<String, Object> kept = new java.util.HashMap<>();

    /** As the page: calls iface.method(args) on the window's WebView, or navigates it (location.assign). */
    private void js(String[] w) throws Exception {
        int dot = w.length < 2 ? -1 : w[1].lastIndexOf('.');
        WebView web = webView(current().getWindow().getDecorView());
        if (dot < 0 || web == null) {
            out.println(dot < 0 ? "! js takes <interface>.<method> [args]" : "! no WebView in the window");
            return;
        }
        List<String> args = new ArrayList<>();
        for (Matcher m = ARG.matcher(w.length > 2 ? w[2] : ""); m.find(); ) args.add(m.group(1) != null ? m.group(1) : m.group(2));
        String keep = !args.isEmpty() && args.get(args.size() - 1).startsWith(">") ? args.remove(args.size() - 1).substring(1) : null;
        for (int i = 0; i < args.size(); i++) {
            Matcher m = VAR.matcher(args.get(i));
            StringBuffer arg = new StringBuffer();
            while (m.find()) m.appendReplacement(arg, Matcher.quoteReplacement(String.valueOf(kept.get(m.group(1)))));
            args.set(i, m.appendTail(arg).toString());
        }
        ShadowWebView shadow = Shadow.extract(web);
        if (w[1].equals("location.assign") && args.size() == 1) {
            WebViewClient client = shadow.getWebViewClient();
            if (client == null || !client.shouldOverrideUrlLoading(web, args.get(0))) web.loadUrl(args.get(0));
            return;
        }
        String name = w[1].substring(0, dot);
        Object target = shadow.getJavascriptInterface(name);
        for (Method method : target == null ? new Method[0] : target.getClass().getMethods()) {
            if (!method.getName().equals(w[1].substring(dot + 1)) || method.getParameterCount() != args.size()
                    || !method.isAnnotationPresent(JavascriptInterface.class)) continue;
            Object[] values = new Object[args.size()];
            for (int i = 0; i < values.length; i++) values[i] = value(args.get(i), method.getParameterTypes()[i]);
            try {
                Object result = method.invoke(target, values);
                if (method.getReturnType() != void.class) out.println("= " + result);
                if (keep != null) kept.put(keep, result);
            } catch (java.lang.reflect.InvocationTargetException e) {
                out.println("! " + w[1] + " threw " + e.getCause());
            }
            return;
        }
        out.println("! no interface " + name + " with a @JavascriptInterface method of " + args.size() + " argument(s) named so");
    }

    private static Object value(String arg, Class<?> type) {
        if (type == int.class || type == Integer.class) return Integer.valueOf(arg);
        if (type == long.class || type == Long.class) return Long.valueOf(arg);
        if (type == float.class || type == Float.class) return Float.valueOf(arg);
        if (type == double.class || type == Double.class) return Double.valueOf(arg);
        if (type == boolean.class || type == Boolean.class) return Boolean.valueOf(arg);
        return arg.equals("null") ? null : arg;
    }

    private static WebView webView(View v) {
        if (v instanceof WebView) return (WebView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** The active network becomes type (none: no network), and the change is told to the receivers registered for it. */
    private void net(String type) {
        int t = type.equals("wifi") ? ConnectivityManager.TYPE_WIFI : type.equals("ethernet") ? ConnectivityManager.TYPE_ETHERNET
                : type.equals("mobile") ? ConnectivityManager.TYPE_MOBILE : -1;
        if (t < 0 && !type.equals("none")) {
            out.println("! net takes wifi, ethernet, mobile or none");
            return;
        }
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(ConnectivityManager.class)).clearAllNetworks();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(t < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, t, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, t < 0);
        for (ShadowApplication.Wrapper r : shadowOf(app).getRegisteredReceivers()) {
            if (!r.intentFilter.hasAction(change.getAction())) continue;
            // as on a device, a receiver an activity registered gets that activity (Robolectric keeps its base context)
            Context to = r.context;
            for (ActivityController<? extends Activity> c : stack) if (c.get().getBaseContext() == r.context) to = c.get();
            r.broadcastReceiver.onReceive(to, change);
        }
    }

    /** The current activity's shown windows, the topmost first (by window type, then the newest): its own, its dialogs and popups. */
    private List<View> windows() {
        List<View> windows = new ArrayList<>();
        for (View root : WindowInspector.getGlobalWindowViews()) {
            Context c = root.getContext();
            while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
            if (root == current().getWindow().getDecorView() || root.isShown() && c == current()) windows.add(0, root);
        }
        windows.sort((a, b) -> type(b) - type(a));
        return windows;
    }

    private static int type(View window) {
        return ((WindowManager.LayoutParams) window.getLayoutParams()).type;
    }

    /**
     * The first shown view, in tree order, in the topmost window whose id's resource entry name is target,
     * or whose text or description reads target's quoted text, one on the screen before one off it (below a
     * scroll view's edge, on another page); the window's lists are scrolled, down then up, until one shows,
     * and it is scrolled into sight.
     */
    private View find(String target) throws ClassNotFoundException {
        if (target.isEmpty()) {
            out.println("! name a view: an id name or \"its text\"");
            return null;
        }
        View window = windows().get(0);
        for (int direction : new int[] {1, -1}) {
            for (int scrolls = 0; scrolls < 50; scrolls++) {
                View v = find(window, target, true);
                if (v == null) v = find(window, target, false);
                Rect shown = new Rect();
                if (v != null && (!v.getGlobalVisibleRect(shown) || shown.width() < v.getWidth() || shown.height() < v.getHeight())) {
                    v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
                    settle();
                }
                if (v != null) return v;
                if (!scroll(window, direction)) break;
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        out.println("! no shown view " + target + " in the topmost window");
        return null;
    }

    private static View find(View v, String target, boolean onScreen) {
        if (!v.isShown() || onScreen && !v.getGlobalVisibleRect(new Rect())) return null;
        boolean text = target.length() > 1 && target.startsWith("\"") && target.endsWith("\"");
        String wanted = text ? read(target.substring(1, target.length() - 1)) : target;
        CharSequence shown = v instanceof TextView ? ((TextView) v).getText() : null;
        if (text ? wanted.equals(read(shown)) || wanted.equals(read(v.getContentDescription())) : wanted.equals(idName(v))) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), target, onScreen);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A text as one reads it on the screen: case and accents aside. */
    private static String read(CharSequence text) {
        return Normalizer.normalize(String.valueOf(text), Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }

    /** Scrolls by half its size the first list in v, in tree order, that can go on that way (1: down or right, -1: up or left). */
    private static boolean scroll(View v, int direction) {
        if (!v.isShown()) return false;
        if (v instanceof RecyclerView && v.canScrollVertically(direction)) v.scrollBy(0, direction * v.getHeight() / 2);
        else if (v instanceof RecyclerView && v.canScrollHorizontally(direction)) v.scrollBy(direction * v.getWidth() / 2, 0);
        else {
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                if (scroll(((ViewGroup) v).getChildAt(i), direction)) return true;
            }
            return false;
        }
        return true;
    }

    /** Clicks v as a finger on it does: its nearest clickable ancestor, or the item of the list it is in. */
    private void tap(View v, String target) {
        while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        if (!v.isEnabled()) {
            out.println("! " + target + " is disabled: not clicked");
        } else if (v.getParent() instanceof AdapterView && !v.isClickable()) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        } else if (!v.performClick()) {
            out.println("! " + target + " has no click listener");
        }
    }

    /** A finger down and up on the centre of the view that target names, or at the point "x y" of the screen. */
    private void touch(String target) throws ClassNotFoundException {
        float x, y;
        if (target.matches("\\d+\\s+\\d+")) {
            x = Float.parseFloat(target.split("\\s+")[0]);
            y = Float.parseFloat(target.split("\\s+")[1]);
        } else {
            View v = find(target);
            if (v == null) return;
            int[] at = new int[2];
            v.getLocationOnScreen(at);
            x = at[0] + v.getWidth() / 2f;
            y = at[1] + v.getHeight() / 2f;
        }
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            event.setSource(InputDevice.SOURCE_TOUCHSCREEN);
            ShadowUiAutomation.injectInputEvent(event);
        }
    }

    /** As the window manager: the topmost window that takes keys gets the window focus, the others lose it; true if that changed. */
    private boolean focusWindows() {
        boolean given = false, changed = false;
        for (View w : windows()) {
            int flags = ((WindowManager.LayoutParams) w.getLayoutParams()).flags;
            boolean focus = !given && (flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0;
            given |= focus;
            if (w.hasWindowFocus() != focus && !Boolean.valueOf(focus).equals(windowFocus.put(w, focus))) {
                ((ShadowViewRootImpl) Shadow.extract(w.getViewRootImpl())).callWindowFocusChanged(focus);
                changed = true;
            }
        }
        return changed;
    }

    /**
     * Presses and releases a key on the window that has the focus, through its ViewRootImpl, as the input system
     * does: the focused view gets it, and unhandled arrows move the focus.
     */
    private void key(int code) {
        for (View window : windows()) {
            if (!window.hasWindowFocus()) continue;
            long now = SystemClock.uptimeMillis();
            for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                window.getViewRootImpl().dispatchInputEvent(new KeyEvent(now, now, action, code, 0, 0,
                        KeyCharacterMap.VIRTUAL_KEYBOARD, 0, 0, InputDevice.SOURCE_DPAD));
            }
            return;
        }
        out.println("! no window has the focus");
    }

    /** Prints the toasts shown since the last command. */
    private void toasts() {
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toasts < shown.size(); toasts++) {
            out.println("toast \"" + ReflectionHelpers.getField(Shadow.extract(shown.get(toasts)), "text") + "\"");
        }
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
        List<View> windows = windows();
        for (View window : windows) {
            int type = type(window);
            if (windows.size() > 1) out.println(" window " + (type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION ? "activity"
                    : type <= WindowManager.LayoutParams.LAST_APPLICATION_WINDOW ? "dialog" : "popup"));
            texts(window, false);
        }
        View root = a.getWindow().getDecorView();
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            out.println("! the window has no size yet; no screen saved");
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (int i = windows.size() - 1; i >= 0; i--) {
            View window = windows.get(i);
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
            if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb(Math.round(params.dimAmount * 255), 0, 0, 0));
            }
            int[] at = new int[2];
            window.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            window.draw(canvas);
            canvas.restore();
        }
        File file = new File("target/driver/screen-" + (++screens) + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream png = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        out.println("saved " + file.getPath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }

    /** A player view's player: its state (IDLE, BUFFERING, READY, ENDED), whether it plays, live, its position. */
    private void player(View v, Player p) {
        String[] states = {"", "IDLE", "BUFFERING", "READY", "ENDED"};
        out.println("  PlayerView #" + idName(v) + " state " + states[p.getPlaybackState()] + (p.isPlaying() ? " playing" : "")
                + (p.isCurrentWindowLive() ? " live" : "") + " position " + p.getCurrentPosition() + " ms of " + p.getDuration() + " ms");
    }

    /** Prints the text of every shown TextView under v, a star before those in the focused view (a focused list's selected item). */
    private void texts(View v, boolean focused) {
        if (!v.isShown()) return;
        View parent = v.getParent() instanceof View ? (View) v.getParent() : null;
        focused |= v.hasWindowFocus() && (v.isFocused() ? !(v instanceof AdapterView)
                : v.isSelected() && parent instanceof AdapterView && parent.isFocused());
        if (v instanceof PlayerView && ((PlayerView) v).getPlayer() != null) player(v, ((PlayerView) v).getPlayer());
        if (v instanceof TextView) {
            String id = idName(v);
            out.println((focused ? " *" : "  ") + v.getClass().getSimpleName() + (id == null ? "" : " #" + id)
                    + " \"" + ((TextView) v).getText() + "\"");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) texts(g.getChildAt(i), focused);
        }
    }
}
