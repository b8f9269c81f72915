package backend;

import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTabHost;

/**
 * Test-host TabHost that selects its first tab when it is added, as the platform's TabHost.addTab
 * does (Robolectric's shadow only records it). A FragmentTabHost shows its first tab's fragment
 * through that change, e.g. the exam's original paper in ExamPaperActivity.
 */
@Implements(TabHost.class)
public class ShadowFirstTabHost extends ShadowTabHost {

    private boolean hasTab;

    @Implementation
    @Override
    protected void addTab(TabHost.TabSpec tabSpec) {
        super.addTab(tabSpec);
        if (!hasTab) {
            hasTab = true;
            setCurrentTab(0);
        }
    }
}
