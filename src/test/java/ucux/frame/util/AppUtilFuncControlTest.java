/*
 * Checks AppUtil.checkFuncControl against a FuncControl row stored in the database. One row is
 * written for group 5 and function 7, then the gate is called twice, each time on a fresh
 * Robolectric activity. Function 8 of the same group has no row, so the call returns normally and
 * that activity neither finishes nor starts anything. Function 7 matches the row, so the call
 * throws IgnoreException, finishes its activity and starts the inner browser with the row's page.
 */
package ucux.frame.util;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import andme.lang.IgnoreException;
import ucux.app.entity.InnerBrowserEntity;
import ucux.entity.common.FuncControl;
import ucux.mgr.db.DBManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The feature gate, on the real App: a group's function with a control row opens its page and stops; one without goes on. */
@RunWith(RobolectricTestRunner.class)
public class AppUtilFuncControlTest {

    @Test
    public void aControlledFunctionOpensItsPageAndStopsTheScreen() {
        // Connects before any DAO is used; the row inserted below is what checkFuncControl has to
        // find by group and function id.
        DBManager.instance().connect();
        FuncControl fc = new FuncControl();
        fc.setGID(5);
        fc.setFuncID(7);
        fc.setSysUrl("http://localhost/sys");
        fc.setCustomUrl("http://localhost/custom");
        DBManager.instance().getDaoSession().getFuncControlDao().insert(fc);

        Activity open = Robolectric.buildActivity(Activity.class).setup().get();
        try {
            // Same group 5 but function 8: no stored row matches both ids, so the gate is expected
            // to let the caller go on.
            AppUtil.checkFuncControl(open, 5, 8, true);
        } catch (IgnoreException e) {
            fail("a function without a control row is not stopped");
        }
        assertFalse(open.isFinishing());
        assertNull(shadowOf(open).getNextStartedActivity());

        Activity gated = Robolectric.buildActivity(Activity.class).setup().get();
        try {
            // Group 5 and function 7 match the inserted row, so the call must throw
            // IgnoreException; reaching the next line means the gate let the caller through.
            AppUtil.checkFuncControl(gated, 5, 7, true);
            fail("the gate stops the caller");
        } catch (IgnoreException expected) {
        }
        assertTrue(gated.isFinishing());
        Intent page = shadowOf(gated).getNextStartedActivity();
        assertEquals("ucux.app.browser.v2.InnerBrowserActivity", page.getComponent().getClassName());
        InnerBrowserEntity entity = page.getParcelableExtra("extra_data");
        // The row has both a system and a custom URL, and the expected home URL is the custom one,
        // so the custom URL wins when both are set.
        assertEquals("the group's own page comes before the system one", "http://localhost/custom", entity.getHomeUrl());
    }
}
