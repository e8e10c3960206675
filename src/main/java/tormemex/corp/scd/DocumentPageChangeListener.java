package tormemex.corp.scd;

import androidx.viewpager.widget.ViewPager;

class DocumentPageChangeListener implements ViewPager.OnPageChangeListener {

    final Activity_View_Document documentActivity;

    DocumentPageChangeListener(Activity_View_Document documentActivity){
        this.documentActivity = documentActivity;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int i) {
        // Keeps the title in step with the page the user has moved to; scroll callbacks need no
        // action.
        documentActivity.showTitle(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
