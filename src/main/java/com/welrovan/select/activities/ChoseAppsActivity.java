/*
 * Shows a sorted list of installed apps to pick from. It reads preselected component keys, a
 * title, a maximum count and a click position from the intent. It copies and sorts the shared app
 * list, drops filtered packages and moves the selected apps to the top. It then builds a letter
 * index from pinyin initials for a RulerView: tapping a letter scrolls the list, and scrolling
 * highlights the visible range of letters. Done returns the selected keys and the click position,
 * and Cancel returns a canceled result. ChoseAppsCheckListener handles each row's click and
 * receives the adapter, holder and key.
 */
package com.welrovan.select.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.select.R;
import com.welrovan.select.view.RulerView;
import com.midelor.compat.ComponentKey;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import u4.AppInfo;
import u4.PinyinHelper;
import z3.AppItemBinding;

public class ChoseAppsActivity extends BaseCompatActivity implements RulerView.OnRulerListener
{
    String title;
    ArrayList<AppInfo> allApps;
    /**
     * The list rows check against, and the list returned on Done.
     */
    ArrayList<ComponentKey> selectedApps;

    /**
     * Maps each ruler letter to the adapter position where its section starts. "1" marks the
     * selected block at position 0.
     */
    private final HashMap<String, Integer> sectionPositions = new HashMap<>();

    private RecyclerView recyclerView;
    private LinearLayout containerLayout;
    private RulerView rulerView;
    /**
     * Defaults to unlimited. Other classes read it through getMaxCount.
     */
    private int maxSelect = Integer.MAX_VALUE;
    /**
     * Not used here except to be returned unchanged in the result.
     */
    private int clickPosition = RecyclerView.NO_POSITION;





    @Override
    public final void scrollToSection(String letter)
    {
        // A letter with no section is ignored. A known letter places its first row at the top of
        // the list.
        Integer position = sectionPositions.get(letter);
        if (position != null && recyclerView != null && recyclerView.getLayoutManager() != null)
        {
            ((LinearLayoutManager)recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.plugin_activity_chose_apps);
        // Colours the status bar on Lollipop and later, where the window can draw the system bar
        // background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.plugin_status_bar_color));
        }
        Intent intent = getIntent();
        if (intent != null)
        {
            selectedApps = intent.getParcelableArrayListExtra("extra_selected_apps");
            // A missing extra becomes an empty list, so the contains checks and the returned
            // result still work.
            if (selectedApps == null)
                selectedApps = new ArrayList<>();
            title = intent.getStringExtra("extra_activity_title");
            maxSelect = intent.getIntExtra("extra_max_select", maxSelect);
            clickPosition = intent.getIntExtra("extra_click_position", -1);
        }
        recyclerView = findViewById(R.id.recyclerView);
        containerLayout = findViewById(R.id.layout_finish);
        rulerView = findViewById(R.id.rulerView);
        rulerView.setOnRulerListener(this);
        if (title != null)
        {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null)
                actionBar.setTitle(title);
        }

        containerLayout.setVisibility(View.VISIBLE);
        Button btnDone = findViewById(R.id.btn_done_widget);
        btnDone.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View v)
            {
                setSelectionResult();
                ChoseAppsActivity.this.finish();
            }
        });
        Button btnCancel = findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View v)
            {
                ChoseAppsActivity.this.setResult(Activity.RESULT_CANCELED);
                ChoseAppsActivity.this.finish();
            }
        });

        // The shared list is copied while locked, so the sorting and removals below change only
        // this copy. The copy is shallow, so the AppInfo objects themselves are shared.
        if (allApps == null)
        {
            AppInfo.loadAll(this);
            ArrayList<AppInfo> appList = AppInfo.appList;
            synchronized (appList)
            {
                allApps = (ArrayList<AppInfo>) appList.clone();
            }
        }
        Collections.sort(allApps, new AppComparator());

        String excludePkgs = getIntent().getStringExtra("extra_filter_pkgs");
        if (!TextUtils.isEmpty(excludePkgs))
        {
            ArrayList<AppInfo> removePkgs = new ArrayList<>();
            for (AppInfo appItem : allApps)
            {
                // The match is a substring test against the whole extra string, so any package
                // name that appears anywhere in it is removed.
                if (appItem.componentName != null && excludePkgs.contains(appItem.componentName.getPackageName()))
                {
                    removePkgs.add(appItem);
                }
            }
            allApps.removeAll(removePkgs);
        }
        



        // selected apps are moved to the top of the list
        ArrayList<AppInfo> selected = new ArrayList<>();

        // The key uses the item's user, or the current process user when none is set, which
        // matches how onBindViewHolder builds keys. Selected items keep their sorted order.
        for (AppInfo appItem : allApps)
        {
            if (appItem.activityInfo != null)
            {
                ComponentKey itemKey = new ComponentKey(appItem.componentName, appItem.user != null ? appItem.user : Process.myUserHandle());
                if (selectedApps.contains(itemKey))
                {
                    selected.add(appItem);
                }
            }
        }
        // Removing the selected items and reinserting them at index 0 puts the selected block
        // first.
        allApps.removeAll(selected);
        allApps.addAll(0, selected);
        ArrayList<String> characters = new ArrayList<>();
        sectionPositions.clear();
        // The section index is rebuilt from scratch each time. "1" always maps to 0, even when
        // nothing is selected.
        sectionPositions.put("1", 0);





        // first position of each initial letter, non-letters grouped under "#"
        for (int i = selected.size(); i < allApps.size(); i++)
        {
            // Starting after the selected block means selected apps add no keys and sit under "1".
            // The key is the first letter of the upper-cased pinyin string. Only that character
            // decides whether the entry goes under "#", and an empty result is kept as its own key.
            String word = PinyinHelper.getInstance().toPinyin(allApps.get(i).label).toUpperCase();
            word = word.isEmpty() ? word : word.substring(0, 1);

            boolean nonAlphabet = false;
            if (!TextUtils.isEmpty(word))
            {
                char c = word.charAt(0);
                nonAlphabet = (c < 'A' || c > 'Z') && (c < 'a' || c > 'z');
            }
            // Every entry whose initial is not a letter shares one "#" section, which starts at
            // the first such entry. Each letter section starts at the first entry with that
            // initial.
            if (nonAlphabet)
            {
                word = "#";
                if (characters.contains("#"))
                {
                    continue;
                }
            }
            else if (characters.contains(word))
            {
                continue;
            }
            characters.add(word);
            sectionPositions.put(word, i);
        }



        // The ruler shows "1" and then the section keys in the order they were found. Example: a
        // selected block followed by apps with initials A and B gives "1AB".
        StringBuilder rulesSb = new StringBuilder("1");
        for (int i = 0; i < characters.size(); i++)
        {
            rulesSb.append(characters.get(i));
        }
        rulerView.setRulerLetters(rulesSb.toString());





        // The adapter reads allApps and selectedApps from the activity each time it binds, so it
        // shows their current contents.
        recyclerView.setAdapter(new AppsAdapter());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);
            }

            // The first and last visible positions are each walked backward to the nearest section
            // start, and the keys found there become the highlighted range. Example: with sections
            // "1" at 0, "A" at 2 and "B" at 5, rows 3 to 6 visible give A to B. If no section
            // start is found, "1" is kept.
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
                int firstPos = 0;
                View startView = recyclerView.getChildAt(0);
                if (startView != null)
                    firstPos = recyclerView.getChildLayoutPosition(startView);

                int lastPos = firstPos;
                View lastView = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
                if (lastView != null)
                    lastPos = recyclerView.getChildLayoutPosition(lastView);

                String startLetter = "1", endLetter = "1";
                while (firstPos >= 0)
                {
                    if (sectionPositions.containsValue(firstPos))
                    {
                        for (String key : sectionPositions.keySet())
                        {
                            if (sectionPositions.get(key) == firstPos)
                                startLetter = key;
                        }
                        break;
                    }
                    firstPos--;
                }
                while (lastPos >= 0)
                {
                    if (sectionPositions.containsValue(lastPos))
                    {
                        for (String key : sectionPositions.keySet())
                        {
                            if (sectionPositions.get(key) == lastPos)
                                endLetter = key;
                        }
                        break;
                    }
                    lastPos--;
                }

                rulerView.setSelectedRange(startLetter, endLetter);
            }

        });
    }

    /**
     * Returns selectedApps in whatever state the row listeners left it, along with the click
     * position from the intent.
     */
    protected final void setSelectionResult()
    {
        Intent data = new Intent();
        data.putParcelableArrayListExtra("intent_key_apps", selectedApps);
        data.putExtra("extra_click_position", clickPosition);
        setResult(RESULT_OK, data);
    }

    static int getMaxCount(ChoseAppsActivity activity)
    {
        return activity.maxSelect;
    }

    final class AppsAdapter extends RecyclerView.Adapter
    {
        final ChoseAppsActivity activity = ChoseAppsActivity.this;

        @Override
        public final int getItemCount()
        {
            // Reports 0 once onDestroy has set the list to null.
            return allApps != null ? allApps.size() : 0;
        }

        @NonNull
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            AppItemBinding itemBinding = DataBindingUtil.inflate(LayoutInflater.from(ChoseAppsActivity.this), R.layout.plugin_app_item, parent, false);
            return new AppViewHolder(itemBinding);
        }

        @Override
        public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
        {
            final AppViewHolder appViewHolder = (AppViewHolder) holder;
            final AppInfo info = allApps.get(position);
            appViewHolder.binding.appName.setText(info.label);
            appViewHolder.binding.appIcon.setImageBitmap(info.icon);
            // Built the same way as the keys in onCreate, so the contains check matches the
            // preselected apps.
            final ComponentKey key = new ComponentKey(info.componentName, info.user != null ? info.user : Process.myUserHandle());
            appViewHolder.binding.checkBox.setChecked(selectedApps.contains(key));
            // Each bind sets a new listener that holds this holder and the row's key.
            appViewHolder.itemView.setOnClickListener(new ChoseAppsCheckListener(this, appViewHolder, key));
        }
        @Override
        public final long getItemId(int position)
        {
            return position;
        }
    }

    final class AppViewHolder extends RecyclerView.ViewHolder
    {
        AppItemBinding binding;

        public AppViewHolder(AppItemBinding itemBinding)
        {
            super(itemBinding.getRoot());
            binding = itemBinding;
        }
    }

    @Override
    protected final void onDestroy()
    {
        super.onDestroy();
        // Clears only this activity's copy. The shared list it was cloned from is left unchanged.
        allApps.clear();
        allApps = null;
    }

    /**
     * Orders pinned apps first, then apps with no component name, then by label using the
     * default-locale Collator, and finally by component name when labels tie. A label whose first
     * character is not a Latin letter is replaced by its pinyin before comparing.
     */
    public static final class AppComparator implements Comparator<AppInfo> {
        @Override
        public final int compare(AppInfo lhs, AppInfo rhs) {
            if (lhs.pinned != rhs.pinned) {
                return lhs.pinned ? -1 : 1;
            }


            if (lhs.componentName == null) {
                return rhs.componentName == null ? 0 : -1;
            }
            if (rhs.componentName == null) {
                return 1;
            }


            // labels not starting with a Latin letter are compared by their pinyin
            String label1 = (lhs.label == null ? "" : lhs.label.trim());
            // A null or blank label compares as the empty string, which the collator places before
            // any non-empty label.
            if (label1.length() == 0) {
                label1 = "";
            } else if (!label1.substring(0, 1).matches("[a-zA-Z]+")) {
                label1 = PinyinHelper.getInstance().toPinyin(label1);
            }


            String label2 = (rhs.label == null ? "" : rhs.label.trim());
            if (label2.length() == 0) {
                label2 = "";
            } else if (!label2.substring(0, 1).matches("[a-zA-Z]+")) {
                label2 = PinyinHelper.getInstance().toPinyin(label2);
            }

            int nameCompare = Collator.getInstance().compare(label1, label2);
            return nameCompare == 0 ? lhs.componentName.compareTo(rhs.componentName) : nameCompare;
        }
    }
}
