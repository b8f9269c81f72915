/*
 * Feeds a ViewPager one CompositionTemplateFragment per category string and uses the category as
 * the tab title. setCategories replaces the list and tells the pager to refresh, and getCategories
 * exposes the same list to the hosting screen.
 */
package com.iflytek.elpmobile.ailearning.correction.template;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CompositionTemplatePagerAdapter extends FragmentStatePagerAdapter {

    private List<String> categories;

    public CompositionTemplatePagerAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    private String getCategory(int position) {
        // A missing list or an out-of-range position gives null; getItem passes that on as a null
        // category, and getPageTitle turns it into an empty title.
        if (categories == null || position < 0 || position >= categories.size())
            return null;
        return categories.get(position);
    }

    @NonNull
    @Override
    public CompositionTemplateFragment getItem(int position) {
        return CompositionTemplateFragment.newInstance(getCategory(position));
    }

    @Override
    public int getCount() {
        // Zero until setCategories is first called, so the pager starts with no pages.
        return categories == null ? 0 : categories.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        String category = getCategory(position);
        return category == null ? "" : category;
    }

    public List<String> getCategories() {
        return categories;
    }

    public void setCategories(List<String> categories) {
        // The given list is kept by reference; null becomes an empty list, so getCategories
        // returns null only before the first call.
        this.categories = categories == null ? new ArrayList<>() : categories;
        notifyDataSetChanged();
    }
}
