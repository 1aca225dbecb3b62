/*
 * Shows a device's sign-in message history as a list that loads more pages from the server as the
 * user scrolls down. onResume makes the first request when no messages are held, or asks for
 * entries after the last held message otherwise; onLoadMore asks for the next page from the same
 * cursor. getMessageList sends the request, and its callback either rebuilds or extends
 * mMessageList and moves tailId to the last entry's id. isLoading is set when a request starts and
 * cleared by stopLoad, and it blocks overlapping loads. Tapping a row opens AlarmDisplayActivity
 * with that message's details.
 */
package com.lorroren.safetycloud.ui.device;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.SCApplication;
import com.lorroren.safetycloud.base.MAException;
import com.lorroren.safetycloud.base.NoDoubleClickListener;
import com.lorroren.safetycloud.base.http.HttpLoader;
import com.lorroren.safetycloud.domain.MessageVO;
import com.lorroren.safetycloud.domain.db.CallBack;
import com.lorroren.safetycloud.domain.param.MessageSignInHistoryReq;
import com.lorroren.safetycloud.ui.adapter.MessageVoicePlayClickListener;
import com.lorroren.safetycloud.ui.adapter.SignInListAdapter;
import com.lorroren.safetycloud.ui.base.BaseActivity;
import com.lorroren.safetycloud.ui.map.AlarmDisplayActivity;
import com.lorroren.safetycloud.widget.xlistview.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SignHistoryActivity extends BaseActivity implements XListView.IXListViewListener {

    /**
     * Direction codes. They pick the callback branch (INITIAL_MSG replaces the list, HISTORY_MSG
     * appends) and are sent to the server only when a tailId cursor exists.
     */
    private static final int HISTORY_MSG = 1;
    private static final int INITIAL_MSG = 2;
    private XListView mMessageListView;
    private SignInListAdapter mMessageAdapter;
    /**
     * Null until the first successful initial load.
     */
    public List<MessageVO> mMessageList;
    /**
     * Id of the last held message, used as the paging cursor. Null means the next request asks for
     * the first page.
     */
    private String tailId;
    private boolean isLoading;
    private String deviceId;

    @Bind(R.id.rl_no_data)
    RelativeLayout rlNoData;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_sign_history);
        ButterKnife.bind(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        deviceId = getIntent().getStringExtra("deviceId");
        rlNoData.setVisibility(View.GONE);
        mMessageListView = (XListView) findViewById(R.id.lv_message);
        // mMessageList is still null here. A new adapter replaces this one once the initial load
        // succeeds.
        mMessageAdapter = new SignInListAdapter(this, mMessageList);
        mMessageListView.setAdapter(mMessageAdapter);
        mMessageListView.setXListViewListener(this);
        // Pull-to-refresh is off; only loading at the bottom fetches data. onRefresh just closes
        // the indicators.
        mMessageListView.setPullRefreshEnable(false);
        mMessageListView.setPullLoadEnable(true);
        mMessageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (parent.getAdapter().getItem(position) == null) {
                    return;
                }
                MessageVO item = (MessageVO) parent.getAdapter().getItem(position);
                Intent historyTrack = new Intent(mContext, AlarmDisplayActivity.class);
                // Copies the message's fields into the extras that AlarmDisplayActivity reads.
                historyTrack.putExtra("userId", item.getCOptId());
                historyTrack.putExtra("alarmType", item.getCOptType());
                historyTrack.putExtra("alarmContent", item.getCContent());
                historyTrack.putExtra("targetId", item.getApplyId());
                historyTrack.putExtra("messageId", item.getId());
                historyTrack.putExtra("alarmTitle", item.getCOptTitle());
                startActivity(historyTrack);
            }
        });
    }

    @Override
    public void addListener() {
        setLeftBannerClick(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * 请求消息列表
     */
    @Override
    protected void onResume() {
        super.onResume();

        // While a request is in flight, resuming only calls stopLoad. That clears isLoading, so a
        // later resume can send a new request.
        if (!isLoading) {
            if (mMessageList == null || mMessageList.size() == 0) {
                showProgressPopup();
                // The clean title is grey while no messages are held and white once the list has
                // entries.
                setRightTitle(getString(R.string.clean), R.color.text_grey);
                tailId = null;
                getMessageList(INITIAL_MSG);
            } else {
                setRightTitle(getString(R.string.clean), R.color.bg_white);
                // With messages already held, resuming asks for entries after the last one and
                // appends them.
                tailId = mMessageList.get(mMessageList.size() - 1).getId();
                getMessageList(HISTORY_MSG);
            }

        } else {
            stopLoad();
        }

    }

    private void getMessageList(final int direction) {
        isLoading = true;

        MessageSignInHistoryReq req = new MessageSignInHistoryReq();
        req.setDeviceId(deviceId);

        // Without a cursor the request carries only the device id. The direction is sent only
        // together with messageId.
        if (tailId != null) {
            req.setMessageId(tailId);
            req.setHistoryOrNewest(direction);
        }

        HttpLoader.getInstance().messageFindSignInHistoryList(TAG, req, new CallBack<List<MessageVO>>() {
            @Override
            public void onSuccess(List<MessageVO> data) {

                // Indicators and isLoading are reset before the list is touched.
                stopLoad();
                hideProgressPopup();

                if (direction == INITIAL_MSG) {
                    mMessageList = new ArrayList<>();
                    for (MessageVO item : data) {

                        mMessageList.add(item);
                    }

                    mMessageAdapter = new SignInListAdapter(mContext, mMessageList);
                    mMessageListView.setAdapter(mMessageAdapter);
                } else if (direction == HISTORY_MSG) {
                    for (MessageVO item : data) {

                        mMessageList.add(item);
                    }

                    mMessageAdapter.notifyDataSetChanged();
                }

                // Moves the cursor to the last entry. For example, after 20 messages the next load
                // starts after the 20th message's id. An empty list resets it to null, so
                // onLoadMore stops asking.
                if (mMessageList.size() > 0) {
                    tailId = mMessageList.get(mMessageList.size() - 1).getId();
                } else {
                    tailId = null;
                }
            }

            @Override
            public void onFail(MAException e) {
                // The list and tailId stay unchanged on failure, so a later load retries from the
                // same cursor.
                hideProgressPopup();

                SCApplication.toast(e.getMessage());
                stopLoad();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops any voice clip started through MessageVoicePlayClickListener once the screen is no
        // longer visible.
        MessageVoicePlayClickListener.stopPlay();
    }


    @Override
    public void onRefresh() {
        stopLoad();
    }

    @Override
    public void onLoadMore() {
        // With no cursor or a request in flight, the footer is only closed.
        if (TextUtils.isEmpty(tailId) || isLoading) {
            stopLoad();
        } else {
            getMessageList(HISTORY_MSG);
        }
    }

    /**
     * Every completion path calls this. It closes both list indicators, stamps the current time as
     * the refresh time and clears isLoading.
     */
    private void stopLoad() {
        mMessageListView.stopRefresh();
        mMessageListView.stopLoadMore();
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = sDateFormat.format(new Date());
        mMessageListView.setRefreshTime(date);
        isLoading = false;
    }

}
