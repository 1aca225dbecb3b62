/*
 * Pages through every GuideManager.GuideItem in enum order as full-screen images. Each page is
 * recorded with GuideManager.showGuide as it becomes visible. The start button appears only on the
 * last page; it opens the login screen and closes this one.
 */
package com.lorroren.safetycloud.ui.guide;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorroren.safetycloud.GuideManager;
import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.ui.base.BaseActivity;
import com.lorroren.safetycloud.ui.login.LoginActivity;

/**
 * 首次运行的引导页：逐页展示 GuideManager 的引导图，看过的页记为已显示，最后一页点“立即体验”进入登录页。
 */
public class GuideActivity extends BaseActivity {

    @Bind(R.id.vp_guide)
    ViewPager vpGuide;
    @Bind(R.id.tv_start)
    TextView tvStart;

    /**
     * A page's index equals the item's position in values(), for both the adapter and
     * onGuideShown.
     */
    private final GuideManager.GuideItem[] guideItems = GuideManager.GuideItem.values();

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_guide);
        ButterKnife.bind(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        vpGuide.setAdapter(new GuidePagerAdapter());
    }

    @Override
    public void addListener() {
        vpGuide.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onGuideShown(position);
            }
        });
    }

    @Override
    protected void initData() {
        // onPageSelected is not called for the page shown at start, so the first page is recorded
        // here.
        onGuideShown(vpGuide.getCurrentItem());
    }

    /**
     * 记下这一页已经看过；到最后一页才显示进入按钮
     */
    private void onGuideShown(int position) {
        GuideManager.showGuide(mContext, guideItems[position]);
        // E.g. with three items, the button shows only at position 2 and hides again when the user
        // pages back.
        tvStart.setVisibility(position == guideItems.length - 1 ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.tv_start)
    protected void onClickStart() {
        startActivity(new Intent(mContext, LoginActivity.class));
        // Finishing keeps the guide out of the back stack behind the login screen.
        finish();
    }

    private class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return guideItems.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so an identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new ImageView is built for each page, and destroyItem removes it from the pager,
            // so this adapter caches nothing.
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(guideItems[position].getId());
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
