/*
 * Feeds the course homepage ViewPager a fixed list of fragments and titles each tab according to
 * the fragment's class.
 */
package com.iflytek.elpmobile.live.ui.coursehomepage;

import android.content.Context;
import android.os.Parcelable;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils2;

import java.util.List;

public class CourseHomePageAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;
    private Context context;

    public CourseHomePageAdapter(Context context,FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // Fields are stored only when the list is non-empty and the context is non-null. Otherwise
        // fragments stays null and getCount reports 0.
        if(!ListUtils2.isEmpty(fragments) && context != null){
            this.context = context;
            this.fragments = fragments;
        }
    }

    @Override
    public int getCount() {
        if(fragments == null){
            return 0;
        }
        return fragments.size() ;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
            Fragment fragment = fragments.get(position);
            // The pending-lessons and attended-lessons fragments each get their own string
            // resource; any other fragment gets an empty title.
            if(fragment instanceof ToAttendLessonFragment){
                return context.getResources().getString(R.string.pocket_to_attend_lesson);
            }else if(fragment instanceof AlreadyAttendLessonFragment){
                return context.getResources().getString(R.string.pocket_already_attend_lesson);
            }else {
                return "";
            }
    }

    @Override
    public Parcelable saveState() {
        // Returning null gives the pager no saved state for this adapter, so fragment states are
        // not restored through it.
        return null;
    }
}
