/*
 * Checks the view-attribute library's jobs one at a time through the applier, each test building a
 * map of attributes and asserting on the Android view, the library's node for that view, or the
 * listener's messages. Every test gets a fresh instance, so the tree root > box > text and its
 * three registered ids are rebuilt for each. The listener records each callback as "type
 * name=value" in messages, which one test compares in order. Rules are added with the rule helper
 * or through AttrBinding before the attributes that should match them are applied.
 */
package com.dorrobex.dom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrobex.dom.attribute.AttributeApplier;
import com.dorrobex.dom.attribute.ViewTagUtil;
import com.dorrobex.dom.style.AttrBinding;
import com.dorrobex.dom.style.AttrRegistry;
import com.dorrobex.dom.style.state.ListenerRegistry;
import com.dorrobex.dom.view.ViewAttrs;
import com.dorrobex.dom.view.widget.base.DualBindingView;
import com.dorrobex.dom.view.widget.base.LeafView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The view-attribute library's jobs, through AttributeApplier and ViewTagUtil. */
@RunWith(RobolectricTestRunner.class)
public class DomTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> messages = new ArrayList<>();
    /**
     * Each callback is stored as "type name=value"; the view argument is dropped.
     */
    private final NodeContext context = new NodeContext((view, type, name, value) -> messages.add(type + " " + name + "=" + value));
    private final AttributeApplier applier = new AttributeApplier(context);
    private final LinearLayout root = new LinearLayout(activity);
    private final LinearLayout box = new LinearLayout(activity);
    private final TextView text = new TextView(activity);

    /**
     * Registration ties the ids root, box and text to the views, so parent and id attributes can
     * find them and getViewId can report them.
     */
    public DomTest() {
        activity.setContentView(root);
        root.addView(box);
        box.addView(text);
        context.getViewRegistry().register("root", root);
        context.getViewRegistry().register("box", box);
        context.getViewRegistry().register("text", text);
    }

    /**
     * pairs alternates String keys and values; an odd count fails on pairs[i + 1] and a non-String
     * key fails the cast. Returns the applier's leftover map, or null when every key was taken.
     */
    private ValueMap apply(View view, Object... pairs) {
        ValueMap map = new ValueMap();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return applier.apply(view, map);
    }

    /**
     * parse splits "key:value;key:value" into entries, which become the new rule's plain values.
     */
    private void rule(String selector, String values) {
        context.getAttrRegistry().add(selector).getValues().putAll(AttrRegistry.parse(values));
    }

    @Test
    public void rulesAndStylesApplyAndIndexedValuesFollowADispatch() {
        rule(".big", "font-size:20;color:#ff0000");
        AttrBinding blue = context.getAttrRegistry().add(".blue");
        blue.getValues().put("color", "#0000ff");
        // Index 3 holds a second set of values for .blue, used only after dispatch(3).
        blue.setValuesAt(3, AttrRegistry.parse("color:#00ff00"));
        // .big's size applies, and its red is overridden by .blue's blue.
        apply(text, "class", "big blue");
        assertEquals(20f, text.getTextSize(), 0.1f);
        assertEquals(Color.BLUE, text.getCurrentTextColor());
        // After dispatch(3), .blue's index-3 values replace its plain ones, so the colour turns
        // green.
        ListenerRegistry.dispatch(3);
        assertEquals(Color.GREEN, text.getCurrentTextColor());
        // An inline style overrides the colour set by the class rules.
        apply(text, "style", "color:#ff0000");
        assertEquals(Color.RED, text.getCurrentTextColor());
        // style also accepts a map of properties, not only "key:value" text.
        ValueMap style = new ValueMap();
        style.put("background-color", "#0000ff");
        apply(text, "style", style);
        assertEquals(Color.BLUE, ((ColorDrawable) text.getBackground()).getColor());
        rule("label", "text:tagged");
        apply(text, "tagName", "label");
        assertEquals("tagged", text.getText().toString());
        // "#text" matches the bare id, while "#scope-row/text" should match only once the view
        // carries that scope.
        rule("#text", "text:raw");
        rule("#scope-row/text", "text:scoped");
        apply(text, "id", "text");
        assertEquals("raw", text.getText().toString());
        // The id is applied again after the scope, and only then does the scoped rule win with
        // "scoped".
        apply(text, "scope-row", true);
        apply(text, "id", "text");
        assertEquals("scoped", text.getText().toString());
        // For a view implementing DualBindingView, the test expects a rule's static values to be
        // handed back in the leftover map while its plain values are applied to the view.
        class Dual extends TextView implements DualBindingView {
            Dual() {
                super(activity);
            }
        }
        Dual dual = new Dual();
        AttrBinding both = context.getAttrRegistry().add(".both");
        both.getStaticValues().put("other", 1);
        both.getValues().put("text", "dynamic");
        assertEquals("{other=1}", apply(dual, "class", "both").toString());
        assertEquals("dynamic", dual.getText().toString());
    }

    @Test
    public void nameDataAndScopeAreKeptOnTheNode() {
        // The data- prefix is stripped into a data map key ("role"), and a scope- key is kept
        // whole as the node's scope.
        apply(text, "name", "title", "data-role", "banner", "scope-list", true);
        ViewAttrs.Node node = ViewAttrs.getNode(text);
        assertEquals("title", node.getName());
        assertEquals("banner", node.getData().get("role"));
        assertEquals("scope-list", node.getScope());
    }

    @Test
    public void enabledAndDisabledReachEveryViewBelow() {
        // disabled is given as the string "true" here; the node then records the negative
        // state_enabled, which is how Android marks a state that is off.
        apply(box, "disabled", "true");
        assertFalse(box.isEnabled() || text.isEnabled());
        assertTrue(ViewAttrs.getNode(box).getStyleStates().contains(-android.R.attr.state_enabled));
        // Re-enabling re-enables the child too and leaves the node's style states empty.
        apply(box, "enabled", true);
        assertTrue(box.isEnabled() && text.isEnabled());
        assertTrue(ViewAttrs.getNode(box).getStyleStates().isEmpty());
    }

    @Test
    public void hiddenSetsTheVisibilityAndTheNodesState() {
        apply(text, "hidden", true);
        assertEquals(View.GONE, text.getVisibility());
        assertEquals(1, ViewAttrs.getNode(text).getVisibilityState());
        // The number 0 counts as false, so the view returns to VISIBLE and the visibility state to
        // 0.
        apply(text, "hidden", 0);
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals(0, ViewAttrs.getNode(text).getVisibilityState());
    }

    @Test
    public void parentMovesRemovesAndRefusesUnknownIds() {
        // With index 0 the view is inserted first in root; the applier returns null even though a
        // text key was also passed.
        assertNull(apply(text, "parent", "root", "index", 0, "text", "skipped"));
        assertSame(text, root.getChildAt(0));
        apply(text, "parent", "box");
        assertSame(box, text.getParent());
        // "$remove" detaches the view from its parent without attaching it elsewhere.
        apply(text, "parent", "$remove");
        assertNull(text.getParent());
        // A LeafView given a parent ends up with none: it leaves box but is not added to root.
        class Leaf extends View implements LeafView {
            Leaf() {
                super(activity);
            }
        }
        Leaf leaf = new Leaf();
        box.addView(leaf);
        apply(leaf, "parent", "root");
        assertNull(leaf.getParent());
        try {
            apply(text, "parent", "nowhere");
            // AssertionError is an Error, not a RuntimeException, so the catch below does not hide
            // it when no exception was thrown.
            throw new AssertionError("no exception");
        } catch (RuntimeException e) {
            assertTrue(e.getMessage().startsWith("Can not find view parent with id nowhere"));
        }
    }

    @Test
    public void theHandlerChainReachesTheViewAndTheListener() {
        // Neither widget is in the tree or registered; the handler attributes need neither.
        EditText edit = new EditText(activity);
        CheckBox check = new CheckBox(activity);
        // model, action and script are consumed and only "other" comes back; script is reported as
        // soon as it is applied.
        ValueMap rest = apply(edit, "model", "query", "action", "search", "script", "init()", "other", 1);
        assertEquals("{other=1}", rest.toString());
        apply(edit, "value", "typed");
        // The IME action reports the action name with the field's current text, "typed".
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        apply(check, "value", true);
        assertTrue(check.isChecked());
        ValueMap map = new ValueMap();
        // A map as text is shown as "[object]"; onclick and onlongclick are reported only when the
        // clicks fire.
        apply(text, "text", map, "onclick", "go()", "onlongclick", "hold()");
        assertEquals("[object]", text.getText().toString());
        text.performClick();
        text.performLongClick();
        // content is read as HTML, so the tags go and only their text stays.
        apply(text, "content", "<b>bold</b>");
        assertEquals("bold", text.getText().toString());
        // The order is that of the events: script on apply, model on value, then the IME action
        // and the two clicks.
        assertEquals(List.of("script script=init()", "model query=typed", "action search=typed",
                "event click=go()", "event longclick=hold()"), messages);
    }

    /**
     * Under xhdpi the density is 2, so the child laid out at 20, 40, 220, 140 pixels reads back as
     * 10, 20, 110, 70 in dp, with size 100 x 50.
     */
    @Test
    @Config(qualifiers = "xhdpi")
    public void viewTagUtilKeepsTheIdAndMeasuresInDp() {
        assertEquals("text", ViewTagUtil.getViewId(text));
        FrameLayout frame = new FrameLayout(activity);
        View child = new View(activity);
        frame.addView(child);
        float density = activity.getResources().getDisplayMetrics().density;
        activity.setContentView(frame);
        frame.layout(0, 0, 1000, 1000);
        child.layout(Math.round(10 * density), Math.round(20 * density), Math.round(110 * density), Math.round(70 * density));
        int[] at = new int[2];
        frame.getLocationInWindow(at);
        // x and y are relative to the window, so y adds the frame's own top in the window,
        // converted to dp, to the child's 20; bottom is that y plus the height of 50.
        int y = Math.round(at[1] / density) + 20;
        assertEquals("{x=10, y=" + y + ", left=10, top=" + y + ", right=110, bottom=" + (y + 50) + ", width=100, height=50}",
                ViewTagUtil.getViewRect(child).toString());
    }
}
