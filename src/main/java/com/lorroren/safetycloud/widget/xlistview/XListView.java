package com.lorroren.safetycloud.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorroren.safetycloud.R;

/**
 * A ListView with a pull-down header that asks for a refresh and a footer that asks for more rows,
 * by pulling up at the end of the list or by tapping it. The header and footer sit in the list as
 * header/footer views, so positions in item clicks count the header and their items are null.
 * Pull refresh starts enabled, load more starts disabled. After onRefresh or onLoadMore the
 * caller ends the state with stopRefresh or stopLoadMore.
 */
public class XListView extends ListView {
    /**
     * Finger travel is divided by this, so the header follows the finger at a slower pace.
     */
    private static final float OFFSET_RADIO = 1.8f;
    /**
     * Pixels the footer must be pulled up before a release loads more.
     */
    private static final int PULL_LOAD_MORE_DELTA = 50;

    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_LOADING = 2;

    private IXListViewListener mListViewListener;
    private float mLastY = -1;

    private View mHeaderView;
    private View mHeaderContent;
    private TextView mHeaderHintView;
    private TextView mHeaderTimeView;
    private ProgressBar mHeaderProgress;
    private int mHeaderContentHeight;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;

    private View mFooterView;
    private View mFooterContent;
    private TextView mFooterHintView;
    private ProgressBar mFooterProgress;
    private boolean mEnablePullLoad = false;
    private boolean mPullLoading = false;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);

        mHeaderView = inflater.inflate(R.layout.xlistview_header, this, false);
        mHeaderContent = mHeaderView.findViewById(R.id.xlistview_header_content);
        mHeaderHintView = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
        mHeaderTimeView = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
        mHeaderProgress = (ProgressBar) mHeaderView.findViewById(R.id.xlistview_header_progressbar);
        // The content has a fixed height in the layout; the header shows as much of it as is pulled.
        mHeaderContentHeight = mHeaderContent.getLayoutParams().height;
        setHeaderHeight(0);
        addHeaderView(mHeaderView, null, false);

        mFooterView = inflater.inflate(R.layout.xlistview_footer, this, false);
        mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
        mFooterHintView = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
        mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.xlistview_footer_progressbar);
        mFooterContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        mFooterContent.setVisibility(View.GONE);
        addFooterView(mFooterView, null, false);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListViewListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (enable) {
            mPullLoading = false;
            setFooterState(STATE_NORMAL);
            mFooterContent.setVisibility(View.VISIBLE);
        } else {
            mFooterContent.setVisibility(View.GONE);
        }
    }

    /**
     * Ends a refresh: the header closes again.
     */
    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            setHeaderState(STATE_NORMAL);
        }
        setHeaderHeight(0);
    }

    /**
     * Ends a load: the footer shows its normal hint again.
     */
    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            setFooterState(STATE_NORMAL);
        }
        setFooterBottomMargin(0);
    }

    /**
     * The text shown in the header as the time of the last refresh.
     */
    public void setRefreshTime(String time) {
        mHeaderTimeView.setText(time);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && (getHeaderHeight() > 0 || deltaY > 0)) {
                    // At the top, pulling down opens the header.
                    setHeaderHeight((int) (getHeaderHeight() + deltaY / OFFSET_RADIO));
                    setHeaderState(getHeaderHeight() > mHeaderContentHeight ? STATE_READY : STATE_NORMAL);
                    setSelection(0);
                } else if (mEnablePullLoad && !mPullLoading && getLastVisiblePosition() == getCount() - 1
                        && (getFooterBottomMargin() > 0 || deltaY < 0)) {
                    // At the end, pulling up lifts the footer.
                    setFooterBottomMargin((int) (getFooterBottomMargin() - deltaY / OFFSET_RADIO));
                    setFooterState(getFooterBottomMargin() > PULL_LOAD_MORE_DELTA ? STATE_READY : STATE_NORMAL);
                }
                break;
            default:
                // Up or cancel: a header or footer pulled far enough starts its action.
                mLastY = -1;
                if (getFirstVisiblePosition() == 0 && getHeaderHeight() > 0 && !mPullRefreshing) {
                    if (mEnablePullRefresh && getHeaderHeight() > mHeaderContentHeight) {
                        mPullRefreshing = true;
                        setHeaderState(STATE_LOADING);
                        setHeaderHeight(mHeaderContentHeight);
                        if (mListViewListener != null) {
                            mListViewListener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                }
                if (getFooterBottomMargin() > 0) {
                    if (mEnablePullLoad && getFooterBottomMargin() > PULL_LOAD_MORE_DELTA) {
                        startLoadMore();
                    }
                    setFooterBottomMargin(0);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void startLoadMore() {
        if (!mEnablePullLoad || mPullLoading) {
            return;
        }
        mPullLoading = true;
        setFooterState(STATE_LOADING);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    private int getHeaderHeight() {
        return mHeaderView.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
        lp.height = Math.max(0, height);
        mHeaderView.setLayoutParams(lp);
    }

    private void setHeaderState(int state) {
        mHeaderProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
        switch (state) {
            case STATE_READY:
                mHeaderHintView.setText(R.string.xlistview_header_hint_ready);
                break;
            case STATE_LOADING:
                mHeaderHintView.setText(R.string.xlistview_header_hint_loading);
                break;
            default:
                mHeaderHintView.setText(R.string.xlistview_header_hint_normal);
                break;
        }
    }

    private int getFooterBottomMargin() {
        return ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
    }

    private void setFooterBottomMargin(int margin) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
        lp.bottomMargin = Math.max(0, margin);
        mFooterContent.setLayoutParams(lp);
    }

    private void setFooterState(int state) {
        mFooterProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        mFooterHintView.setVisibility(state == STATE_LOADING ? View.GONE : View.VISIBLE);
        mFooterHintView.setText(state == STATE_READY ? R.string.xlistview_footer_hint_ready : R.string.xlistview_footer_hint_normal);
    }

    /**
     * Called back when the user asks for a refresh (pull down) or for more rows (pull up or tap on
     * the footer).
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
