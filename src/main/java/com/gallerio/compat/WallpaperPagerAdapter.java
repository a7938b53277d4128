/*
 * Serves fragments from a list by position, so page order is insertion order. FragmentPagerAdapter
 * calls getItem only for a page it has no fragment for yet, and a position past the list throws
 * IndexOutOfBoundsException.
 */
package com.gallerio.compat;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/** One page per fragment added, in the order added. */
final class WallpaperPagerAdapter extends FragmentPagerAdapter {
    private final ArrayList<Fragment> fragments = new ArrayList<>();

    WallpaperPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
