/*
 * Shows the user's groups in a swipe list, filled first from the local FriendGroupDao store and
 * then, on every resume, replaced by a fresh server list that is saved back to the store. Swiping
 * a row offers one action, quit for view type 0 or dismiss for view type 1. After confirmation it
 * sends a delete request and, on success, removes the row, deletes the stored group, posts a
 * "refresh_group_member" event and reloads the stored list. The groups field is the list the
 * current adapter shows, so swipe positions index straight into it. setContentLayout must run
 * before initView and initData, because it binds the views they use.
 */
package com.lorroren.safetycloud.ui.group;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import bolts.Continuation;
import bolts.Task;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorroren.safetycloud.AppCache;
import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.base.MAException;
import com.lorroren.safetycloud.base.http.HttpLoader;
import com.lorroren.safetycloud.domain.GroupDetail;
import com.lorroren.safetycloud.domain.db.CallBack;
import com.lorroren.safetycloud.domain.db.FriendGroupDao;
import com.lorroren.safetycloud.domain.param.GroupDelReq;
import com.lorroren.safetycloud.domain.vo.GroupListItem;
import com.lorroren.safetycloud.event.SystemEvent;
import com.lorroren.safetycloud.ui.adapter.GroupListAdapter;
import com.lorroren.safetycloud.ui.base.BaseActivity;
import com.lorroren.safetycloud.utils.StringUtils;
import com.lorroren.safetycloud.utils.ToolUtils;
import com.lorroren.safetycloud.utils.swipemenulistview.SwipeMenu;
import com.lorroren.safetycloud.utils.swipemenulistview.SwipeMenuCreator;
import com.lorroren.safetycloud.utils.swipemenulistview.SwipeMenuItem;
import com.lorroren.safetycloud.utils.swipemenulistview.SwipeMenuListView;
import com.lorroren.safetycloud.widget.MAAlertDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GroupListActivity extends BaseActivity {

    @Bind(R.id.lv_group)
    SwipeMenuListView lvGroup;
    @Bind(R.id.rl_no_data)
    RelativeLayout rlNoData;
    /**
     * Replaced by a new adapter after each successful resume refresh; callbacks read this field,
     * so they notify whichever adapter is current.
     */
    private GroupListAdapter mGroupAdapter;
    /**
     * The same list instance is handed to the adapter, so removing from it changes what the
     * adapter shows once notified.
     */
    private List<GroupDetail> groups;
    private GroupDetail toDelItem;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_group_list);
        // Must follow setContentView so that the ids can be found in the inflated layout.
        ButterKnife.bind(this);
    }

    @Override
    public void initView(final Bundle savedInstanceState) {
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // The view type comes from the adapter; types 0 and 1 each get a single item, and
                // any other type gets an empty menu.
                switch (menu.getViewType()) {
                    case 0:     //我加入
                        SwipeMenuItem item1 = new SwipeMenuItem(getApplicationContext());
                        item1.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x66,
                                0x00)));
                        // 60 dp is converted to pixels for the screen density, so the button keeps
                        // the same physical width on every device.
                        item1.setWidth(ToolUtils.dp2px(GroupListActivity.this, 60));
                        item1.setTitle(getString(R.string.quit));
                        item1.setTitleSize(18);
                        item1.setTitleColor(Color.WHITE);
                        menu.addMenuItem(item1);
                        break;
                    case 1:     //我创建
                        SwipeMenuItem item2 = new SwipeMenuItem(getApplicationContext());
                        item2.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x66,
                                0x00)));
                        item2.setWidth(ToolUtils.dp2px(GroupListActivity.this, 60));
                        item2.setTitle(getString(R.string.dismiss));
                        item2.setTitleSize(18);
                        item2.setTitleColor(Color.WHITE);
                        menu.addMenuItem(item2);
                        break;
                }

            }
        };
        lvGroup.setMenuCreator(creator);
        lvGroup.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // Kept in a field, and the request callbacks read a local copy taken here. The
                // field always holds the most recently swiped row.
                toDelItem = groups.get(position);
                final GroupDetail delItem = toDelItem;
                // Each menu holds only one item, so index 0 is its single quit or dismiss action.
                switch (index) {
                    case 0:
                        String body = null;
                        // The prompt follows the same view type split as the menu: 1 asks to
                        // dismiss, 0 asks to quit.
                        if (menu.getViewType() == 1) {
                            body = getString(R.string.pls_confirm_dismiss_group);
                        } else if (menu.getViewType() == 0) {
                            body = getString(R.string.pls_confirm_quit_group);
                        }
                        showInfoPopup(body, true, new MAAlertDialog.AlertDialogListener() {
                            @Override
                            public void onResult(boolean confirmed) {
                                if (confirmed) {
                                    // Quit and dismiss send the same request; only the group id
                                    // differs.
                                    GroupDelReq req = new GroupDelReq(delItem.getGroupId());
                                    HttpLoader.getInstance().groupDel(TAG, req, new CallBack<String>() {
                                        @Override
                                        public void onSuccess(String data) {
                                            // position was captured at swipe time, so groups must
                                            // keep the same order until the reply arrives for the
                                            // right row to be removed.
                                            groups.remove(position);
                                            FriendGroupDao.getInst().delete(delItem.getGroupId());
                                            // For example, removing the only group leaves size 0
                                            // and shows the empty-state view.
                                            rlNoData.setVisibility(groups.size() == 0 ? View.VISIBLE : View.GONE);
                                            mGroupAdapter.notifyDataSetInvalidated();
                                            SystemEvent event = new SystemEvent("refresh_group_member");
                                            EventBus.getDefault().post(event);

                                            // The reload runs as a task, and only the redraw is
                                            // run on the UI thread. groups is not reassigned here,
                                            // so the redraw shows the in-memory list.
                                            FriendGroupDao.getInst().asyncRefreshGroupList().continueWith(new Continuation<Void, Void>() {
                                                @Override
                                                public Void then(Task<Void> task) throws Exception {
                                                    mGroupAdapter.notifyDataSetInvalidated();
                                                    return null;
                                                }
                                            },Task.UI_THREAD_EXECUTOR);
                                        }

                                        @Override
                                        public void onFail(MAException e) {
                                            // The request failed, so the row and the stored group
                                            // are kept and only the error text is shown.
                                            showInfoPopup(e.getMessage(), null);
                                        }
                                    });
                                }
                            }
                        });
                        break;
                }
                return false;
            }
        });
        lvGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (parent.getAdapter().getItem(position) != null) {
                    GroupListItem item = (GroupListItem) parent.getAdapter().getItem(position);
                }
            }
        });
    }

    @Override
    public void addListener() {
        setLeftBannerClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupListActivity.this.finish();
            }
        });
    }

    @Override
    protected void initData() {
        // The stored list is shown at once, so the screen has content before the server reply
        // handled in onResume.
        groups = FriendGroupDao.getInst().getAll();
        rlNoData.setVisibility(groups.size() == 0 ? View.VISIBLE : View.GONE);
        mGroupAdapter = new GroupListAdapter(mContext, groups);
        lvGroup.setAdapter(mGroupAdapter);
        // A divider height of 0 removes the gaps between rows.
        lvGroup.setDividerHeight(0);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Fetching and saving run on a background thread. Only the view update afterwards runs on
        // the UI thread.
        HttpLoader.getInstance().groupMyselfGroupsOfAsync(TAG).continueWith(new Continuation<List<GroupDetail>, List<GroupDetail>>() {
            @Override
            public List<GroupDetail> then(Task<List<GroupDetail>> task) throws Exception {
                // A null result means the request failed; the stored groups and the list are kept.
                List<GroupDetail> result = task.getResult();
                if (result != null) {
                    FriendGroupDao.getInst().saveAll(result);
                }
                // Returning the list hands it to the UI-thread step below.
                return result;
            }
        }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<List<GroupDetail>, Void>() {
            @Override
            public Void then(Task<List<GroupDetail>> task) throws Exception {
                // A fault in the first step also leaves the result null, so a failed save leaves
                // the screen unchanged as well.
                if (task.getResult() == null) {
                    return null;
                }
                groups = task.getResult();
                rlNoData.setVisibility(groups.size() == 0 ? View.VISIBLE : View.GONE);
                // A new adapter is built rather than notifying the old one, because groups now
                // points to a list the old adapter does not hold.
                mGroupAdapter = new GroupListAdapter(mContext, groups);
                lvGroup.setAdapter(mGroupAdapter);
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    @OnClick(R.id.rl_add_group)
    protected void onClickAddGroup() {
        // A blank user name blocks creating a group and asks the user to complete their profile
        // first.
        if(StringUtils.isBlank(AppCache.getInstance().getCurUserInfo().getUserName())){
            showInfoPopup(getString(R.string.pls_complete_your_infomation),null);
            return;
        }
        startActivity(new Intent(mContext, AddGroupActivity.class));
    }
}
