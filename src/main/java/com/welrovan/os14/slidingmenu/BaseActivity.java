/*
 * An AppCompat base that exposes its SlidingMenu, which is null until mSlidingMenu is assigned,
 * and a static flag shared by the whole process.
 */
package com.welrovan.os14.slidingmenu;

import androidx.appcompat.app.AppCompatActivity;

import com.welrovan.os14.slidingmenu.lib.SlidingMenu;

/**
 * An activity with a side menu that slides in from the left.
 */
public class BaseActivity extends AppCompatActivity {
    /** Whether the side bar is set up, so the App Library turns its sliding off and on. */
    public static boolean isSideBar;
    protected SlidingMenu mSlidingMenu;

    public SlidingMenu getSlidingMenu() {
        return mSlidingMenu;
    }
}
