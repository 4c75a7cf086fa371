/*
 * Sets four values through SettingsManager, then clears its static instance field by reflection so
 * getInstance builds a new object. That new object can only read the values back from stored
 * preferences.
 */
package com.torvoza.forum.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.torvoza.forum.AppTestCase;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** 设置存在 SharedPreferences 里，应用重启（新的 SettingsManager）后仍在 */
public class SettingsManagerTest extends AppTestCase {

    @Test
    public void settingsAreKeptAcrossARestart() {
        // The field is cleared first as well, so the writes go through a new instance and not one
        // left by an earlier test.
        ReflectionHelpers.setStaticField(SettingsManager.class, "instance", null); // 这次启动的应用
        SettingsManager.getInstance().setAdBigPic("http://127.0.0.1/files/ad.png");
        SettingsManager.getInstance().setAdEndTime("1900000000");
        SettingsManager.getInstance().setAdBelongType(3);
        SettingsManager.getInstance().setNotificationSoundEnabled(false);

        ReflectionHelpers.setStaticField(SettingsManager.class, "instance", null);
        SettingsManager restarted = SettingsManager.getInstance();
        assertEquals("http://127.0.0.1/files/ad.png", restarted.getAdImageUrl());
        // The value is stored from the text "1900000000" and read back as the number 1900000000.
        assertEquals(1900000000, restarted.getAdExpireTime());
        assertEquals(3, restarted.getBelongType());
        assertFalse(restarted.getNotificationSound());
    }
}
