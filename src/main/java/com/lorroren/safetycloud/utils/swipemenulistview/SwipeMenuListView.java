package com.lorroren.safetycloud.utils.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import java.util.List;

/**
 * A ListView whose rows can slide left to show a menu of buttons on their right side. The menu of
 * each row is made by the SwipeMenuCreator for the row's adapter view type; a row whose menu has
 * no items does not slide. A menu opens by a swipe to the left or by openMenu, and closes by a
 * swipe back, a touch elsewhere in the list, a data change, closeMenu, or after a button click
 * whose listener returns false. Only one row is open at a time.
 */
public class SwipeMenuListView extends ListView {

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private int mStartScroll;
    private boolean mSwiping;
    /**
     * True from a down that only closed an open menu until that gesture ends.
     */
    private boolean mSwallowGesture;
    private MenuRow mTouchRow;
    private MenuRow mOpenRow;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The adapter is wrapped so that each row gets its menu; getAdapter returns the wrapper, which
     * hands every call on to this adapter.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        mOpenRow = null;
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /**
     * Rows already shown rebuild their menu with the new creator the next time they are bound.
     */
    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.mOnMenuItemClickListener = onMenuItemClickListener;
    }

    /**
     * Opens the menu of the row at this adapter position, if the row is on screen and has a menu.
     */
    public void openMenu(int position) {
        View child = getChildAt(position + getHeaderViewsCount() - getFirstVisiblePosition());
        if (child instanceof MenuRow && ((MenuRow) child).hasMenu()) {
            closeMenu();
            mOpenRow = (MenuRow) child;
            mOpenRow.open();
        }
    }

    /**
     * Closes the open menu, if any.
     */
    public void closeMenu() {
        if (mOpenRow != null) {
            mOpenRow.close();
            mOpenRow = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mSwiping = false;
            mSwallowGesture = false;
            mDownX = ev.getX();
            mDownY = ev.getY();
            mTouchRow = rowAt((int) mDownX, (int) mDownY);
            // A touch anywhere but on the open menu's buttons only closes the menu.
            if (mOpenRow != null && (mTouchRow != mOpenRow || mDownX < mOpenRow.getRight() - mOpenRow.getScrollX())) {
                closeMenu();
                mSwallowGesture = true;
                return true;
            }
        }
        if (mSwallowGesture) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mSwallowGesture = false;
            }
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Takes the gesture away from a clickable view in the row once it turns into a swipe.
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mSwiping && startSwipe(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (!mSwiping && startSwipe(ev)) {
                    // The list stops treating the gesture as a press or a scroll.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mSwiping) {
                    mTouchRow.swipeTo(mStartScroll + (int) (mDownX - ev.getX()));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSwiping) {
                    mSwiping = false;
                    // Past half of the menu's width the row snaps open, otherwise closed.
                    if (mTouchRow.getScrollX() * 2 > mTouchRow.menuWidth) {
                        mTouchRow.open();
                        mOpenRow = mTouchRow;
                    } else {
                        mTouchRow.close();
                        if (mOpenRow == mTouchRow) {
                            mOpenRow = null;
                        }
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * A move becomes a swipe when it goes sideways further than the touch slop and further than
     * it goes up or down, on a row that has a menu.
     */
    private boolean startSwipe(MotionEvent ev) {
        if (mTouchRow == null || !mTouchRow.hasMenu()) {
            return false;
        }
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
            mSwiping = true;
            mStartScroll = mTouchRow.getScrollX();
            mDownX = ev.getX();
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return true;
        }
        return false;
    }

    private MenuRow rowAt(int x, int y) {
        int position = pointToPosition(x, y);
        if (position == INVALID_POSITION) {
            return null;
        }
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof MenuRow ? (MenuRow) child : null;
    }

    /**
     * Called when a menu button is clicked. position is the row's adapter position, menu the
     * row's menu, index the button's place in the menu (the order of addMenuItem). Return true to
     * keep the menu open, false to close it.
     */
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * A row: the adapter's view, and the menu laid out just right of it. Opening scrolls the row
     * left by the menu's width.
     */
    private class MenuRow extends ViewGroup {
        private View content;
        private final LinearLayout menuView;
        private SwipeMenu menu;
        private SwipeMenuCreator creator;
        private int position;
        private int menuWidth;

        MenuRow(Context context) {
            super(context);
            menuView = new LinearLayout(context);
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            addView(menuView);
        }

        void setContent(View view) {
            if (content == view) {
                return;
            }
            if (content != null) {
                removeView(content);
            }
            content = view;
            addView(view, 0);
        }

        /**
         * Asks the list's creator for this view type's items and builds their buttons.
         */
        void buildMenu(int viewType) {
            menu = new SwipeMenu(viewType);
            creator = mMenuCreator;
            if (creator != null) {
                creator.create(menu);
            }
            menuView.removeAllViews();
            menuWidth = 0;
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                final int index = i;
                SwipeMenuItem item = items.get(i);

                LinearLayout button = new LinearLayout(getContext());
                button.setOrientation(LinearLayout.VERTICAL);
                button.setGravity(Gravity.CENTER);
                button.setBackgroundDrawable(item.getBackground());
                if (item.getIcon() != null) {
                    ImageView icon = new ImageView(getContext());
                    icon.setImageDrawable(item.getIcon());
                    button.addView(icon);
                }
                if (!TextUtils.isEmpty(item.getTitle())) {
                    TextView title = new TextView(getContext());
                    title.setText(item.getTitle());
                    title.setGravity(Gravity.CENTER);
                    title.setTextColor(item.getTitleColor());
                    if (item.getTitleSize() > 0) {
                        title.setTextSize(item.getTitleSize());
                    }
                    button.addView(title);
                }
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onButtonClick(index);
                    }
                });
                menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
                menuWidth += item.getWidth();
            }
        }

        private void onButtonClick(int index) {
            boolean keepOpen = false;
            if (mOnMenuItemClickListener != null) {
                keepOpen = mOnMenuItemClickListener.onMenuItemClick(position, menu, index);
            }
            if (!keepOpen) {
                close();
                if (mOpenRow == this) {
                    mOpenRow = null;
                }
            }
        }

        boolean hasMenu() {
            return menuWidth > 0;
        }

        void open() {
            scrollTo(menuWidth, 0);
        }

        void close() {
            scrollTo(0, 0);
        }

        /**
         * Scrolls to x, kept between closed (0) and fully open (the menu's width).
         */
        void swipeTo(int x) {
            scrollTo(Math.max(0, Math.min(menuWidth, x)), 0);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = 0;
            if (content != null) {
                ViewGroup.LayoutParams lp = content.getLayoutParams();
                int lpHeight = lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT;
                content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        getChildMeasureSpec(heightMeasureSpec, 0, lpHeight));
                height = content.getMeasuredHeight();
            }
            menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            int height = b - t;
            if (content != null) {
                content.layout(0, 0, width, height);
            }
            menuView.layout(width, 0, width + menuWidth, height);
        }
    }

    /**
     * Hands every call on to the caller's adapter, and puts each row view into a MenuRow.
     */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuRow row;
            if (convertView instanceof MenuRow) {
                row = (MenuRow) convertView;
                // A recycled or rebound row starts closed.
                if (mOpenRow == row) {
                    mOpenRow = null;
                }
                row.close();
            } else {
                row = new MenuRow(getContext());
            }
            row.setContent(mAdapter.getView(position, row.content, parent));
            row.position = position;
            int viewType = mAdapter.getItemViewType(position);
            if (row.menu == null || row.menu.getViewType() != viewType || row.creator != mMenuCreator) {
                row.buildMenu(viewType);
            }
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }
}
