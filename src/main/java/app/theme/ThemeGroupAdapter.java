/*
 * Lays out a theme list as four rows: a title, a grid of the themes in the newest group, a second
 * title, and a grid of every other theme. The constructor splits the themes into sections once.
 * getView then inflates a title row or a grid row for each section and hands each grid section's
 * list to a fresh ThemeWallpaperAdapter. release() frees the themes and empties the section lists.
 */
package app.theme;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.welrovan.theme.R;

import model.LikeableItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ThemeGroupAdapter extends BaseAdapter {
    private Context context;
    private List<LikeableItem> themes;
    /**
     * Rows of the outer list, one per section; getCount returns its size, not the number of
     * themes.
     */
    private ArrayList<ThemeGroupSection> sections = new ArrayList<>();
    private HashMap<Integer, String> groups;

    /**
     * A section is either a header with a title or a list of themes for one grid row; the two
     * factory methods set isHeader to match.
     */
    private static final class ThemeGroupSection {
        boolean isPrime = false;
        boolean isHeader;
        ArrayList<LikeableItem> sectionThemes;
        String title;

        public static ThemeGroupSection ofThemes(ArrayList<LikeableItem> themes) {
            ThemeGroupSection themeGroupSection = new ThemeGroupSection();
            themeGroupSection.isHeader = false;
            themeGroupSection.sectionThemes = themes;
            return themeGroupSection;
        }

        public static ThemeGroupSection ofTitle(String title) {
            ThemeGroupSection themeGroupSection = new ThemeGroupSection();
            themeGroupSection.isHeader = true;
            themeGroupSection.title = title;
            return themeGroupSection;
        }
    }

    public ThemeGroupAdapter(Activity activity, ArrayList<LikeableItem> themes, HashMap<Integer, String> groups) {
        int i = 0;
        this.context = activity;
        this.themes = themes;
        this.groups = groups;
        // The newest group is the one whose key equals the map size. For a map of three entries
        // the title is the value at key 3, or null if there is no such key, and themes with
        // groupId 3 fill the first grid.
        String title = groups.get(Integer.valueOf(groups.size()));
        int size = this.groups.size();
        ArrayList<LikeableItem> currentThemes = new ArrayList<>();
        while (i < this.themes.size()) {
            if (this.themes.get(i).groupId == size) {
                currentThemes.add(this.themes.get(i));
            }
            i++;
        }
        // removeAll drops every entry equal to one in currentThemes, duplicates included, and
        // keeps the rest in their original order.
        ArrayList<LikeableItem> otherThemes = new ArrayList<>(this.themes);
        otherThemes.removeAll(currentThemes);
        // Sections are built in the fixed order header, grid, header, grid, so getCount is four.
        this.sections.clear();
        this.sections.add(ThemeGroupSection.ofTitle(title));
        ThemeGroupSection currentSection = ThemeGroupSection.ofThemes(currentThemes);
        this.sections.add(currentSection);
        // isPrime is handed to the child adapter, so only the first section shows the badge.
        currentSection.isPrime = true;
        this.sections.add(ThemeGroupSection.ofTitle("Not long ago"));
        this.sections.add(ThemeGroupSection.ofThemes(otherThemes));
    }

    /**
     * Releases each theme, then clears the caller's list, which themes still refers to, and each
     * section's own list built in the constructor.
     */
    public final void release() {
        for (LikeableItem theme : this.themes) {
            theme.release();
        }
        this.themes.clear();
        this.themes = null;
        for (ThemeGroupSection themeGroupSection : this.sections) {
            if (themeGroupSection.sectionThemes != null) {
                themeGroupSection.sectionThemes.clear();
                themeGroupSection.sectionThemes = null;
            }
        }
    }

    @Override
    public final int getCount() {
        return this.sections.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.themes.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        LayoutInflater inflater;
        int layoutId;
        // A recycled row is reused only when its root id matches the row type needed, so a title
        // row is never bound as a grid or the reverse.
        if (view == null) {
            if (!this.sections.get(position).isHeader) {
                inflater = LayoutInflater.from(this.context);
                layoutId = R.layout.wallpaper_group_grid_row;
            } else {
                inflater = LayoutInflater.from(this.context);
                layoutId = R.layout.wallpaper_group_title_row;
            }
            view = inflater.inflate(layoutId, viewGroup, false);
        } else if (!this.sections.get(position).isHeader) {
            if (view.getId() != R.id.wallpaper_group_grid) {
                view = LayoutInflater.from(this.context).inflate(R.layout.wallpaper_group_grid_row, viewGroup, false);
            }
        } else if (view.getId() != R.id.wallpaper_group_title) {
            view = LayoutInflater.from(this.context).inflate(R.layout.wallpaper_group_title_row, viewGroup, false);
        }
        if (this.sections.get(position).isHeader) {
            ((TextView) view.findViewById(R.id.item_image)).setText(this.sections.get(position).title);
        } else {
            // A new child adapter is built on every bind and receives the section's isPrime flag,
            // which drives its badges and the flag passed when a tile is opened.
            ThemeWallpaperAdapter themeWallpaperAdapter = new ThemeWallpaperAdapter(this.context, this.sections.get(position).sectionThemes);
            themeWallpaperAdapter.isPrime = this.sections.get(position).isPrime;
            ((GridView) view.findViewById(R.id.group_grid)).setAdapter(themeWallpaperAdapter);
        }
        return view;
    }
}
