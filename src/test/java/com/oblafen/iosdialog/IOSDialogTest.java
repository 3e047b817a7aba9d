/*
 * Checks the iosDialog module as the engine uses it: each test sends call and click lines to a
 * ModuleHost and compares the host's callback lines, in order, with what each dialog should
 * report. Dialog contents are read from Robolectric's latest dialog, which Robolectric resets
 * between tests.
 */
package com.oblafen.iosdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.view.View;

import com.dorrobex.host.ModuleHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The iosDialog module's jobs, called through the module host as the engine calls them. */
@RunWith(RobolectricTestRunner.class)
public class IOSDialogTest {

    private final ModuleHost host = new ModuleHost();

    /**
     * Counts views in the latest dialog whose text contains the given text, ignoring case, so a
     * count of 1 means it appears once.
     */
    private static int shown(String text) {
        ArrayList<View> views = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        return views.size();
    }

    @Test
    public void actionSheetGivesTheTappedItemsNumberAndZeroOnCancel() throws Exception {
        host.handle("iosDialog.actionSheetDialog {\"title\":\"Pick\",\"items\":[\"Red\",\"Green\"]}");
        // The product is 1 only if title, both items and the cancel entry each appear exactly
        // once.
        assertEquals(1, shown("Pick") * shown("Red") * shown("Green") * shown("取消"));
        // Items are numbered from 1, so tapping the second reports index 2.
        host.handle("click Green");
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertFalse(sheet.isShowing());
        host.handle("iosDialog.actionSheetDialog {\"items\":[\"Red\"]}");
        // Tapping the cancel entry reports index 0.
        host.handle("click 取消");
        assertEquals(List.of("iosDialog.actionSheetDialog ret={\"index\":2} err=null",
                "iosDialog.actionSheetDialog ret={\"index\":0} err=null"), host.callbacks);
    }

    @Test
    public void alertGivesOneForPositiveAndZeroForNegative() throws Exception {
        // The positive button reports 1 and the negative 0; the second dialog shows that a title
        // can be left out.
        host.handle("iosDialog.alertDialog {\"title\":\"T\",\"msg\":\"M\",\"positive\":\"Yes\",\"negative\":\"No\"}");
        host.handle("click Yes");
        host.handle("iosDialog.alertDialog {\"msg\":\"M\",\"positive\":\"Yes\",\"negative\":\"No\"}");
        host.handle("click No");
        assertEquals(List.of("iosDialog.alertDialog ret={\"index\":1} err=null",
                "iosDialog.alertDialog ret={\"index\":0} err=null"), host.callbacks);
    }

    @Test
    public void missingArgumentsShowNothing() throws Exception {
        // Without items, and with no message, nothing is shown and each call answers at once with
        // status -1 and a fixed message, with err null.
        host.handle("iosDialog.actionSheetDialog {\"title\":\"Pick\"}");
        host.handle("iosDialog.alertDialog {}");
        assertNull(ShadowDialog.getLatestDialog());
        String error = "ret={\"status\":-1,\"msg\":\"json格式有误\"} err=null";
        assertEquals(List.of("iosDialog.actionSheetDialog " + error, "iosDialog.alertDialog " + error), host.callbacks);
    }
}
