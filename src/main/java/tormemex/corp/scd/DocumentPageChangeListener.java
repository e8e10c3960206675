/*
 * Keeps the document viewer's title in step with paging: each time ViewPager selects a page, its
 * position is passed to Activity_View_Document.showTitle, and scroll callbacks are ignored.
 */
package tormemex.corp.scd;

import androidx.viewpager.widget.ViewPager;

class DocumentPageChangeListener implements ViewPager.OnPageChangeListener {

    final Activity_View_Document documentActivity;

    DocumentPageChangeListener(Activity_View_Document documentActivity){
        this.documentActivity = documentActivity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        documentActivity.showTitle(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
