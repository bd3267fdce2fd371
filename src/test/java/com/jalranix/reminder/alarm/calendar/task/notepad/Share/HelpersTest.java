/*
 * Runs under Robolectric with the application context and checks two shared helpers: each AnimUtil
 * method sets an animation on the given view, recognised by its type or starting alpha, and
 * SharedPrefs.clearPrefs removes stored values except the device id.
 */
package com.jalranix.reminder.alarm.calendar.task.notepad.Share;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Samples the animation once at time zero; the first getTransformation call takes that time as
     * its start, so the result is the alpha the animation begins with.
     */
    private float alphaAtStart(Animation animation) {
        Transformation transformation = new Transformation();
        animation.getTransformation(0, transformation);
        return transformation.getAlpha();
    }

    @Test
    public void animUtilAttachesEachOfItsAnimationsToTheView() {
        AnimUtil animUtil = new AnimUtil(context);
        View view = new View(context);
        animUtil.loadSlideDownAnimation(view);
        assertTrue(view.getAnimation() instanceof TranslateAnimation);
        animUtil.loadSlideUpAnimation(view);
        assertTrue(view.getAnimation() instanceof TranslateAnimation);
        animUtil.dialogSlideDownAnimation(view);
        // The dialog slide-down is recognised by its opening alpha of 0, not by its type.
        assertEquals(0f, alphaAtStart(view.getAnimation()), 0.01f);
        animUtil.dialogSlideupAnimation(view);
        assertTrue(view.getAnimation() instanceof AlphaAnimation);
        // The dialog slide-up starts fully opaque, at alpha 1.
        assertEquals(1f, alphaAtStart(view.getAnimation()), 0.01f);
    }

    @Test
    public void clearPrefsKeepsOnlyTheDeviceId() {
        // One key that should survive and one that should go are both stored first, so the test
        // can tell the two outcomes apart.
        SharedPrefs.save(context, SharedPrefs.DEVICE_ID, "device-1");
        SharedPrefs.savePref(context, SharedPrefs.IS_ADS_REMOVED, true);
        SharedPrefs.clearPrefs(context);
        assertEquals("device-1", SharedPrefs.getString(context, SharedPrefs.DEVICE_ID));
        assertFalse(SharedPrefs.contain(context, SharedPrefs.IS_ADS_REMOVED));
    }
}
