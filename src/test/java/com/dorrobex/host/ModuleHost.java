/*
 * Plays the engine's part for native modules under Robolectric. run feeds each line of the file
 * named by the calls system property to handle, which waits, clicks a text in the latest dialog,
 * or calls a module method. Modules are created on first use by reflection, once per name, all
 * over one UZWebView built on the first module call. Each call's callback appends "call ret=...
 * err=..." to callbacks, which tests read. The main looper is idled after every line, and run
 * drains it once more at the end so delayed tasks still report.
 */
package com.dorrobex.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The engine's part and no more: loads each module once by its name over one UZWebView, and runs
 * the calls file named by -Dcalls, one call a line ("module.method {json}", "wait ms", "click text").
 * Each callback prints one line: module, method, ret and err.
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleHost {

    /**
     * Short module names map to class names; a name not listed gives null and Class.forName(null)
     * throws, and each class needs a public constructor taking a UZWebView.
     */
    private static final Map<String, String> MODULES = Map.of(
            "bdTTS", "com.dorrobex.bdtts.UZBdTTsMoudle",
            "iosDialog", "com.oblafen.iosdialog.IOSDialogUtil");

    public final List<String> callbacks = new ArrayList<>();
    private final Map<String, Object> modules = new HashMap<>();
    private UZWebView webView;

    @Test
    public void run() throws Exception {
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            handle(line);
        }
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
    }

    public void handle(String line) throws Exception {
        // Splits at the first space only, so the JSON argument may itself contain spaces; blank
        // lines and lines starting with # are skipped.
        String[] parts = line.trim().split(" ", 2);
        String arg = parts.length > 1 ? parts[1] : "";
        if (parts[0].isEmpty() || parts[0].startsWith("#")) {
            return;
        }
        if (parts[0].equals("wait")) {
            // Moves the main looper's clock forward by the given milliseconds, running every task
            // that falls due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(arg)));
        } else if (parts[0].equals("click")) {
            // Needs a dialog to have been shown. findViewsWithText matches by case-insensitive
            // substring, so the exact-text check picks the view whose whole text equals arg, e.g.
            // "Red" but not "Red wine"; only the first such view is clicked.
            View window = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            ArrayList<View> found = new ArrayList<>();
            window.findViewsWithText(found, arg, View.FIND_VIEWS_WITH_TEXT);
            for (View view : found) {
                if (((TextView) view).getText().toString().equals(arg)) {
                    view.performClick();
                    break;
                }
            }
        } else {
            // The module name is the text before the first dot, so a call line must contain a dot.
            String name = parts[0].substring(0, parts[0].indexOf('.'));
            String call = parts[0];
            if (webView == null) {
                webView = new UZWebView(Robolectric.buildActivity(Activity.class).setup().get());
            }
            if (!modules.containsKey(name)) {
                modules.put(name, Class.forName(MODULES.get(name)).getConstructor(UZWebView.class).newInstance(webView));
            }
            Object module = modules.get(name);
            // An empty argument is sent as the empty JSON object.
            UZModuleContext context = new UZModuleContext(new JSONObject(arg.isEmpty() ? "{}" : arg), (ret, err, delete) -> {
                String printed = call + " ret=" + ret + " err=" + err;
                callbacks.add(printed);
                System.out.println(printed);
            });
            // The method name is "jsmethod_" plus the part after the module name and dot, e.g.
            // iosDialog.alertDialog calls jsmethod_alertDialog.
            module.getClass().getMethod("jsmethod_" + call.substring(name.length() + 1), UZModuleContext.class).invoke(module, context);
        }
        // Runs tasks already posted, so callbacks a module posts to the main thread arrive before
        // the next line is handled.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
