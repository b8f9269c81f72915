/*
 * Supplies a ViewPager2 with one MiddleExamFragment per subject, so the page count follows
 * subjectList. Each fragment receives the current province, city, its own subject and the page
 * type in its arguments bundle. The fields are read only when a page is created, so set them
 * before the adapter builds pages.
 */
package com.iflytek.elpmobile.ailearning.ui.middlelearnreview

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.iflytek.elpmobile.framework.cache.model.SubjectGroupInfo
import com.iflytek.elpmobile.framework.ui.usersetting.model.City
import com.iflytek.elpmobile.framework.ui.usersetting.model.Province

class MiddleExamAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {

    var province: Province? = null
    var city: City? = null
    var subjectList: List<SubjectGroupInfo.SubjectInfo>? = null
    var pageType: MiddleExamReviewNewActivity.ResourcePageType? =
        MiddleExamReviewNewActivity.ResourcePageType.MiddleExam

    override fun createFragment(position: Int): Fragment {
        val fragment = MiddleExamFragment()
        fragment.arguments = Bundle().apply {
            putSerializable(MiddleExamFragment.cityKey, city)
            putSerializable(MiddleExamFragment.provinceKey, province)
            // position indexes subjectList directly; with a null list getItemCount is 0, so no
            // page asks for it.
            putSerializable(MiddleExamFragment.subjectKey, subjectList?.get(position))
            // Unlike the others, this key is a literal, so MiddleExamFragment must read "pageType"
            // under the same spelling.
            putSerializable("pageType", pageType)
        }
        return fragment
    }

    override fun getItemCount(): Int {
        return subjectList?.size ?: 0
    }
}
