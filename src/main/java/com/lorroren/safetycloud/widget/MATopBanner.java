/*
 * Custom title bar that inflates its layout into itself and holds left and right slots (image plus
 * text each), a centre title and icon, and a background area. At construction the MATopBanner XML
 * attributes set the title, icon, slot contents and background, showing only the parts that were
 * given. The public setters change texts, images, visibility and click handlers afterwards. On the
 * right side, setRightImageResource and setRightTitle each hide the other view, so only one is
 * shown after either call.
 */
package com.lorroren.safetycloud.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.utils.StringUtils;

public class MATopBanner extends RelativeLayout {
    protected RelativeLayout leftLayout;
    protected ImageView leftImage;
    protected TextView leftTitleView;

    protected RelativeLayout rightLayout;
    protected ImageView rightImage;
    protected TextView rightTitleView;

    protected ImageView ivCenterIcon;

    protected TextView titleView;

    protected RelativeLayout titleLayout;

    private View rlCenterLayout;

    /**
     * defStyleAttr is ignored; construction goes through the two-argument path.
     */
    public MATopBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    /**
     * No one-argument constructor exists, so code creating the view must pass an AttributeSet,
     * which may be null.
     */
    public MATopBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        // Passing this as root attaches the inflated views directly, so the lookups below find
        // them.
        LayoutInflater.from(context).inflate(R.layout.sc_widget_top_banner, this);

        leftLayout = (RelativeLayout) findViewById(R.id.left_layout);
        leftImage = (ImageView) findViewById(R.id.left_image);
        leftTitleView = (TextView) findViewById(R.id.left_title);
        rightLayout = (RelativeLayout) findViewById(R.id.right_layout);
        rightImage = (ImageView) findViewById(R.id.right_image);
        rightTitleView = (TextView) findViewById(R.id.right_title);
        titleView = (TextView) findViewById(R.id.title);
        ivCenterIcon =(ImageView) findViewById(R.id.iv_center_icon);
        rlCenterLayout = findViewById(R.id.rl_center_bar);

        titleLayout = (RelativeLayout) findViewById(R.id.root_title_bar);

        // Runs after the lookups because it writes into the views found above.
        parseStyle(context, attrs);
    }

    // 按MATopBanner样式属性的下标读取
    private void parseStyle(Context context, AttributeSet attrs) {

        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MATopBanner);
            // Indexes follow the attribute order of the MATopBanner styleable; reordering the
            // declaration changes what each index reads.
            String title = ta.getString(0);
            // Set without a check, so a missing attribute clears any title text from the layout.
            titleView.setText(title);

            Drawable center_icon = ta.getDrawable(1);
            // Missing drawables or blank texts leave those views at the layout's default
            // visibility.
            if (center_icon != null) {
                ivCenterIcon.setImageDrawable(center_icon);
                ivCenterIcon.setVisibility(View.VISIBLE);
            }

            Drawable left_drawable = ta.getDrawable(4);
            if (left_drawable != null) {
                leftImage.setImageDrawable(left_drawable);
                leftImage.setVisibility(View.VISIBLE);
            }
            String leftTitle = ta.getString(3);
            if (StringUtils.isNotBlank(leftTitle)) {
                leftTitleView.setText(leftTitle);
                leftTitleView.setVisibility(View.VISIBLE);
            }

            Drawable right_drawable = ta.getDrawable(5);
            if (right_drawable != null) {
                rightImage.setImageDrawable(right_drawable);
                rightImage.setVisibility(View.VISIBLE);
            }
            String rightTitle = ta.getString(6);
            if (StringUtils.isNotBlank(rightTitle)) {
                rightTitleView.setText(rightTitle);
                rightTitleView.setVisibility(View.VISIBLE);
            }

            Drawable background = ta.getDrawable(2);
            if (background != null) {
                // Applied to the inner title layout, not to this view.
                titleLayout.setBackgroundDrawable(background);
            }

            // TypedArray must be recycled after the last read.
            ta.recycle();
        }
    }

    public void setLeftImageResource(int resId) {
        leftImage.setVisibility(View.VISIBLE);
        leftImage.setImageResource(resId);
    }

    public void setLeftImageVisibility(boolean isVisible) {
        leftImage.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setLeftTitle(String leftTitle) {
        leftTitleView.setText(leftTitle);
        leftTitleView.setVisibility(View.VISIBLE);
    }

    public void setLeftTitleVisibility(boolean isVisible) {
        leftTitleView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setRightImageResource(int resId) {
        rightImage.setImageResource(resId);
        rightImage.setVisibility(View.VISIBLE);
        // Showing the right image hides the right text.
        rightTitleView.setVisibility(GONE);
    }

    public void setRightImageVisibility(boolean isVisible) {
        rightImage.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setRightTitle(String title) {
        rightTitleView.setText(title);
        rightTitleView.setVisibility(View.VISIBLE);
        // Showing the right text hides the right image.
        rightImage.setVisibility(GONE);
    }

    public void setRightTitleColor(int colorId) {
        rightTitleView.setVisibility(View.VISIBLE);
        rightImage.setVisibility(GONE);
        // The value goes straight to setTextColor, which takes an ARGB color value.
        rightTitleView.setTextColor(colorId);
    }

    public void setRightTitleVisibility(boolean isVisible) {
        rightTitleView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setLeftLayoutClickListener(View.OnClickListener listener) {
        // Setting a listener also turns clickability on.
        setLeftLayoutClickable(true);
        leftLayout.setOnClickListener(listener);
    }

    public void setLeftLayoutClickable(boolean clickable) {
        leftLayout.setClickable(clickable);
    }

    public void setRightLayoutClickListener(View.OnClickListener listener) {
        setRightLayoutClickable(true);
        rightLayout.setOnClickListener(listener);
    }

    public void setRightLayoutClickable(boolean clickable) {
        rightLayout.setClickable(clickable);
    }

    public void setLeftLayoutVisibility(int visibility) {
        leftLayout.setVisibility(visibility);
    }

    public void setRightLayoutVisibility(int visibility) {
        rightLayout.setVisibility(visibility);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setCenterIcon(int resId) {
        // Ids of zero or below are ignored, and this never hides the icon.
        if(resId>0) {
            ivCenterIcon.setImageResource(resId);
            ivCenterIcon.setVisibility(View.VISIBLE);
        }
    }

    public void setCenterClickListener(View.OnClickListener listener){
        if(listener==null){
            // A null listener also turns clicks off on the centre bar.
            rlCenterLayout.setClickable(false);
            rlCenterLayout.setOnClickListener(null);
        }else{
            rlCenterLayout.setClickable(true);
            rlCenterLayout.setOnClickListener(listener);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        titleLayout.setBackgroundColor(color);
    }

    public RelativeLayout getLeftLayout() {
        return leftLayout;
    }
    public RelativeLayout getRightLayout() {
        return rightLayout;
    }
}
