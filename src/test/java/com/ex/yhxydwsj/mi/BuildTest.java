package com.ex.yhxydwsj.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.dialog.IdCardUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BuildTest {

    @Test
    public void manifestAndResourcesLoad() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("com.ex.yhxydwsj.mi", app.getPackageName());
        assertEquals("yhxydwsj", app.getString(R.string.app_name));
    }

    @Test
    public void idCardCheckRejectsWhatItsHiddenPatternsDoNotMatch() {
        // The hidden patterns are empty, so only an empty body matches and every number is refused
        // with the (empty) hidden message instead of throwing.
        assertTrue(IdCardUtils.isIdBodyFormatValid(""));
        assertFalse(IdCardUtils.isIdBodyFormatValid("11010519491231002"));
        assertEquals("", IdCardUtils.validateIdCard("110105194912310021"));
        assertEquals("", IdCardUtils.validateIdCard("123"));
    }
}
