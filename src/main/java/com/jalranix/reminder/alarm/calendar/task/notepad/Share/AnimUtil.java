/*
 * Loads an animation resource and attaches it to the given view with setAnimation, which sets the
 * next animation to play for that view rather than starting it at once. Each call loads a fresh
 * Animation and keeps it in Anim, replacing the previous one.
 */
package com.jalranix.reminder.alarm.calendar.task.notepad.Share;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.jalranix.reminder.alarm.calendar.task.notepad.R;

public class AnimUtil {
    Context context;
    Animation Anim;

    public AnimUtil(Context context) {
        this.context = context;
    }

    public void loadSlideDownAnimation(View v) {

        Anim = AnimationUtils.loadAnimation(context, R.anim.slide_down);
        v.setAnimation(Anim);
    }

    public void loadSlideUpAnimation(View v) {

        Anim = AnimationUtils.loadAnimation(context, R.anim.slide_up);
        v.setAnimation(Anim);
    }

    /**
     * Loads the fade_in resource; the next method loads fade_out.
     */
    public void dialogSlideDownAnimation(View v) {

        Anim = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        v.setAnimation(Anim);
    }

    public void dialogSlideupAnimation(View v) {

        Anim = AnimationUtils.loadAnimation(context, R.anim.fade_out);
        v.setAnimation(Anim);
    }

}
