/*
 * Runs the view-attribute library once under Robolectric and prints the results without asserting
 * anything. It builds a small tree of layouts and widgets and registers each view under an id in
 * the context's view registry. It then adds selector rules and feeds one attribute at a time
 * through the applier, printing each view's state after each step. The NodeContext listener prints
 * every callback with the view's id, so listener lines appear under the step that caused them.
 * Registrations and rules come first because later steps, such as parent and id, look views and
 * selectors up by name.
 */
package com.dorrobex.dom;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrobex.dom.attribute.AttributeApplier;
import com.dorrobex.dom.attribute.ViewTagUtil;
import com.dorrobex.dom.style.AttrBinding;
import com.dorrobex.dom.style.AttrRegistry;
import com.dorrobex.dom.style.state.ListenerRegistry;
import com.dorrobex.dom.view.ViewAttrs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The view-attribute library as its engine would use it: a NodeContext whose listener prints, a
 * small view tree, a few rules, and one map for each attribute, printing what each did.
 */
@RunWith(RobolectricTestRunner.class)
public class DomExample {

    /**
     * setup() runs the activity up to resumed, so setContentView below gives the tree a window and
     * getViewRect has a real position to report.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * The four listener arguments are printed indented, so each appears under the "id <- map" line
     * of the step that triggered it.
     */
    private final NodeContext context = new NodeContext((view, type, name, value) ->
            System.out.println("  listener: " + ViewTagUtil.getViewId(view) + " " + type + " " + name + " = " + value));
    private final AttributeApplier applier = new AttributeApplier(context);
    private final LinearLayout root = new LinearLayout(activity);
    private final LinearLayout box = new LinearLayout(activity);
    private final TextView title = new TextView(activity);
    private final EditText input = new EditText(activity);
    private final CheckBox check = new CheckBox(activity);

    @Test
    public void run() {
        // The tree is root > (box > (input, check), title); the hidden and parent steps later act
        // on this nesting.
        activity.setContentView(root);
        root.addView(box);
        root.addView(title);
        box.addView(input);
        box.addView(check);
        // These ids are what ViewTagUtil.getViewId prints in every line, and what the parent step
        // resolves by name.
        ViewRegistry views = context.getViewRegistry();
        views.register("root", root);
        views.register("box", box);
        views.register("title", title);
        views.register("input", input);
        views.register("check", check);
        AttrRegistry rules = context.getAttrRegistry();
        // parse turns "key:value" text into entries for the rule's plain values; DomTest passes
        // "a:b;c:d" to set several at once.
        rules.add(".big").getValues().putAll(AttrRegistry.parse("font-size:24"));
        AttrBinding red = rules.add(".red");
        red.getValues().putAll(AttrRegistry.parse("color:#ff0000"));
        // Index 1 holds an alternative colour for .red; the dispatch(1) near the end is what
        // should switch the title to it, as DomTest checks with index 3.
        red.setValuesAt(1, AttrRegistry.parse("color:#0000ff"));
        rules.add("label").getValues().putAll(AttrRegistry.parse("color:#333333"));
        // A "#scope/id" selector only matched in DomTest once the view had the scope and id was
        // applied after it, which is why the scope-list step below precedes the id step.
        rules.add("#scope-list/title").getValues().putAll(AttrRegistry.parse("text:Scoped title"));

        // Both class names are applied: .big gives the size and .red the colour.
        step(title, "class", "big red");
        step(title, "style", "color:#00aa00;font-size:18");
        step(title, "tagName", "label");
        step(title, "scope-list", true);
        step(title, "id", "title");
        step(title, "name", "heading");
        step(title, "data-role", "banner");
        // Disabling box is expected to reach input and check below it, as DomTest checks for its
        // own tree.
        step(box, "disabled", true);
        step(check, "hidden", true);
        // Moves check out of box and into root by registered id.
        step(check, "parent", "root");
        step(title, "content", "<b>Bold</b> text");
        step(title, "onclick", "openDetails()");
        step(input, "model", "query");
        step(input, "value", "typed");
        step(input, "action", "send");
        step(title, "script", "init()");
        step(title, "unknown", "kept");
        System.out.println("click title");
        // Fires the handler set by the onclick step, which shows up as a listener line.
        title.performClick();
        System.out.println("input's IME action");
        input.onEditorAction(input.getImeOptions());
        System.out.println("dispatch index 1");
        // Switches rules that have values at index 1, here .red, to those values.
        ListenerRegistry.dispatch(1);
        print(title);
        // Measuring and laying out with exact 360 x 640 pixel bounds gives the views real
        // positions; before layout every view's bounds are zero.
        root.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 360, 640);
        System.out.println("rect of input: " + ViewTagUtil.getViewRect(input));
    }

    /**
     * Wraps one key and value in a map, prints it, and prints whatever part of the map the applier
     * did not consume; null means everything was taken.
     */
    private void step(View view, String key, Object value) {
        ValueMap map = new ValueMap();
        map.put(key, value);
        System.out.println(ViewTagUtil.getViewId(view) + " <- " + map);
        ValueMap rest = applier.apply(view, map);
        if (rest != null) {
            System.out.println("  not taken: " + rest);
        }
        print(view);
    }

    private void print(View view) {
        ViewAttrs.Node node = ViewAttrs.getNode(view);
        // Masking with 0xffffff drops the alpha byte so %06x prints only RGB, e.g. 0xffff0000
        // prints as ff0000.
        String text = view instanceof TextView ? String.format(" text=\"%s\" color=#%06x", ((TextView) view).getText(),
                ((TextView) view).getCurrentTextColor() & 0xffffff) : "";
        System.out.println("  " + ViewTagUtil.getViewId(view) + ":" + text + " enabled=" + view.isEnabled()
                + " visibility=" + view.getVisibility() + " parent=" + ViewTagUtil.getViewId((View) view.getParent())
                + " name=" + node.getName() + " data=" + node.getData() + " scope=" + node.getScope());
    }
}
