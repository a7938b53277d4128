/*
 * Base activity that adds a toolbar after either form of setContentView. The toolbar layout is
 * overlaid at the top of the content frame, the first content child is pushed down by the
 * toolbar's minimum height, and the toolbar is installed as the support action bar with an up
 * arrow. Tapping the up arrow acts like the back button, so subclasses only need to call
 * setContentView.
 */
package com.welrovan.select.activities;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welrovan.select.R;

public class BaseCompatActivity extends AppCompatActivity
{
    private Toolbar toolbar;

    private void setupToolbar()
    {
        // The decor view is given as parent only so the layout params resolve. The view is
        // attached later by addContentView, which places it in the content frame above the
        // existing layout.
        View headView = LayoutInflater.from(this).inflate(R.layout.plugin_toolbar, (ViewGroup) getWindow().getDecorView(), false);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP;
        addContentView(headView, params);
        toolbar = findViewById(R.id.toolbar);

        // push the content below the overlaid toolbar
        int toolbarHeight = toolbar.getMinimumHeight();
        // The toolbar's parent is the content frame, whose first child is the layout from
        // setContentView. Only that child gets the margin, and only when its params support
        // margins. A minimum height of 0 shifts nothing.
        ViewGroup decorChild = (ViewGroup) headView.getParent();
        View content = decorChild.getChildAt(0);
        if (content != null)
        {
            ViewGroup.LayoutParams lp = content.getLayoutParams();
            if (lp instanceof ViewGroup.MarginLayoutParams)
            {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)lp;
                marginLayoutParams.topMargin += toolbarHeight;
                content.setLayoutParams(lp);
            }
        }

        setSupportActionBar(toolbar);
        // The toolbar was installed on the line above, so the action bar exists here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        int itemId = item.getItemId();
        // The up arrow triggers back, and the item is still passed on to super, whose result is
        // returned.
        if (itemId == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void setContentView(@LayoutRes int layoutResID)
    {
        // The toolbar setup runs after super so that the content frame already holds the layout it
        // has to push down.
        super.setContentView(layoutResID);
        setupToolbar();
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        setupToolbar();
    }
}
