/*
 * Supplies the news pager's pages from a public list of DailyNewsFragment objects and gives each
 * position a fixed title string.
 */
package com.weldeza.sports.ads;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.bridazo.test.module.dailynews.DailyNewsFragment;

import java.util.ArrayList;
import java.util.List;

public final class NewsPagerAdapter extends FragmentPagerAdapter {
    /**
     * Callers fill this list directly; the page count and each page come straight from it, so a
     * position past the end throws.
     */
    public List<DailyNewsFragment> fragments = new ArrayList<>();

    public NewsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public final Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override
    public final int getCount() {
        return this.fragments.size();
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        // Titles depend only on the position and not on the fragment stored there: positions 1 to
        // 10 each have their own string, while position 0 and any other position fall to the
        // default.
        switch (position) {
            case 1:
                return ViewUtils.getString(R.string.b12);
            case 2:
                return ViewUtils.getString(R.string.b10);
            case 3:
                return ViewUtils.getString(R.string.b0w);
            case 4:
                return ViewUtils.getString(R.string.b14);
            case 5:
                return ViewUtils.getString(R.string.b0v);
            case 6:
                return ViewUtils.getString(R.string.b0x);
            case 7:
                return ViewUtils.getString(R.string.b11);
            case 8:
                return ViewUtils.getString(R.string.b13);
            case 9:
                return ViewUtils.getString(R.string.b0y);
            case 10:
                return ViewUtils.getString(R.string.b0z);
            default:
                return ViewUtils.getString(R.string.b0u);
        }
    }
}
