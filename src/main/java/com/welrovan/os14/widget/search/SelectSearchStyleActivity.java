/*
 * Lets the user pick one of two search widget styles for the widget id in the launching intent. A
 * tap saves the chosen style for that id, broadcasts a create-view request to the launcher package
 * with the id and the drop flag, and closes the activity.
 */
package com.welrovan.os14.widget.search;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.welrovan.os14.launcher.R;

import v3.SearchStyleSaver;

public class SelectSearchStyleActivity extends Activity
{
	/**
	 * Stays -1 when the intent has no widget id, and is still passed to the saver and the
	 * broadcast.
	 */
	private int appWidgetId = -1;
	private boolean isDropWidget;

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
	    Intent intent = getIntent();
	    isDropWidget = intent.getBooleanExtra("is_drop_widget", false);
	    appWidgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        setContentView(R.layout.search_style);
        View enhancedView = findViewById(R.id.layout_search_enhanced);
        View googleView = findViewById(R.id.layout_search_google);
        enhancedView.setOnClickListener(clickListener);
        googleView.setOnClickListener(clickListener);
    }
    
	private View.OnClickListener clickListener = new View.OnClickListener()
	{
        @Override
        public final void onClick(View v)
        {
            // Only the two layouts register this listener, so one of the two style names is always
            // picked.
            String style = "";
            if (v.getId() == R.id.layout_search_enhanced)
                style = "enhanced_style";
            else if (v.getId() == R.id.layout_search_google)
                style = "google_style";
            new SearchStyleSaver(SelectSearchStyleActivity.this).saveStyle(appWidgetId, style);

	        Intent intent = new Intent("action_create_search_widget_view");
	        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
	        intent.putExtra("is_drop_widget", isDropWidget);
	        // Limits delivery of the broadcast to that one package.
	        intent.setPackage("com.welrovan.os14.launcher");
	        sendBroadcast(intent);

	        finish();
	    }
    };
}
