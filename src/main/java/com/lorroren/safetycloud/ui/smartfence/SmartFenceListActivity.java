/*
 * Shows one user's geofences in a swipeable list and lets the viewer rename, delete, open or add
 * them. The user id in the intent decides whether the screen runs at all. The cached current-user
 * id and the friend record from FriendDao decide whether adding is offered and whether requests
 * carry that user's id. initView builds the adapter and swipe menu over the shared mFenceList, and
 * onResume refills that list from the server each time the screen comes back. Rename and delete
 * change the same list before refreshing the adapter. A row tap opens the map view or the edit
 * screen, depending on the fence's auto flag.
 */
package com.lorroren.safetycloud.ui.smartfence;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorroren.safetycloud.AppCache;
import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.SCApplication;
import com.lorroren.safetycloud.base.MAException;
import com.lorroren.safetycloud.base.NoDoubleClickListener;
import com.lorroren.safetycloud.base.http.HttpLoader;
import com.lorroren.safetycloud.domain.FenceVO;
import com.lorroren.safetycloud.domain.Friend;
import com.lorroren.safetycloud.domain.db.CallBack;
import com.lorroren.safetycloud.domain.db.FriendDao;
import com.lorroren.safetycloud.domain.param.FenceListReq;
import com.lorroren.safetycloud.domain.param.FenceModifyReq;
import com.lorroren.safetycloud.domain.param.FenceOptReq;
import com.lorroren.safetycloud.ui.adapter.FenceListAdapter;
import com.lorroren.safetycloud.ui.base.BaseActivity;
import com.lorroren.safetycloud.ui.popup.InputEditTextPopup;
import com.lorroren.safetycloud.utils.StringUtils;
import com.lorroren.safetycloud.utils.ToolUtils;
import com.lorroren.safetycloud.utils.swipemenulistview.SwipeMenu;
import com.lorroren.safetycloud.utils.swipemenulistview.SwipeMenuCreator;
import com.lorroren.safetycloud.utils.swipemenulistview.SwipeMenuItem;
import com.lorroren.safetycloud.utils.swipemenulistview.SwipeMenuListView;
import com.lorroren.safetycloud.widget.MAAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class SmartFenceListActivity extends BaseActivity {


    /**
     * Intent key for the id of the user whose fences are listed. A blank value makes the screen
     * finish at once.
     */
    public static final String EXTRA_USER_ID = "user_id";

    /**
     * Intent key for an int, read with default 0 and handed to the adapter as its item view type.
     */
    public static final String EXTRA_VIEW_TYPE = "viewType";

    @Bind(R.id.lv_fence)
    SwipeMenuListView lvFence;

    @Bind(R.id.rl_no_data)
    RelativeLayout imgNull;
    private FenceListAdapter mFenceListAdapter;
    /**
     * Rename, delete and reload all read and write this single list, and the adapter is built from
     * it. It is cleared and refilled in place, never reassigned, so the adapter keeps the same
     * list object.
     */
    private List<FenceVO> mFenceList = new ArrayList<>();


    private String userId;

    private int viewType;

    /**
     * Friend record for userId from the local FriendDao. It can be null, so every read of its
     * relationship first checks for null.
     */
    private Friend friendVo;

    /**
     * Set when the listed user is the logged-in user. In that case Add is shown whatever friendVo
     * holds.
     */
    private boolean isMySelf = false;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_smart_fence_list);
        // Must follow setContentView, because binding looks up lvFence and imgNull in the layout
        // it inflates.
        ButterKnife.bind(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        userId = getIntent().getStringExtra(EXTRA_USER_ID);
        viewType = getIntent().getIntExtra(EXTRA_VIEW_TYPE,0);
        // With no user id the screen finishes without building the list or the swipe menu.
        if (StringUtils.isBlank(userId))
        {
            finish();
        }
        else
        {
            if (StringUtils.equals(AppCache.getInstance().getUserId(),userId))
            {
                isMySelf = true;

            }
            // Looked up even when isMySelf is true. Later checks only use it when it is non-null
            // with relationship 1.
            friendVo = FriendDao.getInst().get(userId);
            initView();
        }
    }



    @Override
    public void addListener() {
        setLeftBanner(R.drawable.back, new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });

        // Add is offered for the user's own fences, or when the friend's relationship equals 1.
        // Otherwise the right banner is hidden.
        if (isMySelf || (friendVo!= null && friendVo.getRelationship() == 1))
        {
            setRightTitleBanner(getString(R.string.add), new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    Intent intent = new Intent(mContext, SmartFenceOptActivity.class);
                    // Only the owner's id is passed here. The row-click path also passes the
                    // fence's id, radius, name, coordinates and a MODIFY_FENCE type.
                    intent.putExtra("fence_user_id",userId);
                    startActivity(intent);
                }
            });
        }
        else
        {
            setRightBannerVisibility(false);
        }
    }

    @Override
    protected void initData() {

    }


    private void initView() {
        // Cleared before the adapter is created, so the list starts empty until the onResume
        // request fills it.
        mFenceList.clear();
        mFenceListAdapter = new FenceListAdapter(mContext, mFenceList);
        mFenceListAdapter.setItemViewType(viewType);
        lvFence.setAdapter(mFenceListAdapter);
        lvFence.setDividerHeight(0);

        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "rename" item
                SwipeMenuItem openItem = new SwipeMenuItem(mContext);
                // set item background
                openItem.setBackground(new ColorDrawable(Color.rgb(0xCC, 0xCC,
                        0xCC)));

                // Both items are 60 dp wide, converted to pixels for the current screen density.
                openItem.setWidth(ToolUtils.dp2px(mContext, 60));
                // set item title
                openItem.setTitle(getString(R.string.rename));
                // set item title fontsize
                openItem.setTitleSize(18);

                openItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(openItem);

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(mContext);
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(255, 102,
                        0)));
                // set item width
                deleteItem.setWidth(ToolUtils.dp2px(mContext, 60));
                deleteItem.setTitle(getString(R.string.del));
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };

        lvFence.setMenuCreator(creator);

        lvFence.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // index is the tapped item's place in the menu built by the creator above.
                // position is the list row the menu was swiped open on.
                switch (index) {
                    case 0:

                        new InputEditTextPopup(mContext, getString(R.string.pls_input_fence_name), new InputEditTextPopup.PopupClickListener() {
                            @Override
                            public void result(boolean isContinue, final String data) {
                                hideInput();
                                if (isContinue) {
                                    FenceModifyReq req = new FenceModifyReq();
                                    req.setUserId(userId);
                                    req.setFenceName(data);
                                    // The row is read by its captured position only after the name
                                    // is confirmed, and again on success. It therefore names
                                    // whichever fence sits at that index at those moments.
                                    req.setFenceId(mFenceList.get(position).getId());
                                    showProgressPopup();
                                    HttpLoader.getInstance().fenceModifyName(TAG, req, new CallBack<String>() {
                                        @Override
                                        public void onSuccess(String m) {
                                            hideProgressPopup();
                                            SCApplication.toast(m);
                                            // On success the local row takes the entered name
                                            // rather than re-fetching from the server. On failure
                                            // the list is left unchanged.
                                            mFenceList.get(position).setCName(data);
                                            mFenceListAdapter.notifyDataSetChanged();
                                        }

                                        @Override
                                        public void onFail(MAException exception) {
                                            SCApplication.toast(exception.getMessage());
                                            hideProgressPopup();
                                        }
                                    });
                                }
                            }
                        }).showAtLocation(mRootView);
                        break;

                    case 1:
                        //删除
                        showInfoPopup(getString(R.string.pls_confirm_delete_fence), true, new MAAlertDialog.AlertDialogListener() {
                            @Override
                            public void onResult(boolean Confirm) {
                                if (Confirm) {
                                    // The fence is deleted only when the confirmation dialog
                                    // returns true. Cancelling leaves the list untouched.
                                    deleteFence(position);
                                }
                            }
                        });
                        break;
                }
                // false : close the menu; true : not close the menu
                return false;
            }
        });

        lvFence.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView,
                                    View view, int position, long l) {
                // Rows whose adapter item is null ignore the tap.
                if (adapterView.getAdapter().getItem(position) != null) {
                    FenceVO fence = (FenceVO) adapterView.getAdapter().getItem(position);
                    // An IAuto value of 1 opens the read-only map screen with the fence's id,
                    // name, creation time and address. Any other value opens SmartFenceOptActivity
                    // in MODIFY_FENCE mode with radius and coordinates.
                    if (fence.getIAuto() == 1) {
                        Intent intent = new Intent(mContext, SmartFenceMapActivity.class);
                        intent.putExtra("ed_user_id", userId);
                        intent.putExtra(SmartFenceMapActivity.EXTRA_FENCE_ID, fence.getId());
                        intent.putExtra(SmartFenceMapActivity.EXTRA_FENCE_NAME, fence.getCName());
                        intent.putExtra(SmartFenceMapActivity.EXTRA_CREATE_TIME, fence.getCreateTime());
                        intent.putExtra(SmartFenceMapActivity.EXTRA_ADDRESS, fence.getAddress());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, SmartFenceOptActivity.class);
                        intent.putExtra("fence_id", fence.getId());
                        intent.putExtra("fence_radius", fence.getIRadius());
                        intent.putExtra("fence_name", fence.getCName());
                        intent.putExtra("fence_lat",fence.getLatitude());
                        intent.putExtra("fence_lon",fence.getLongitude());
                        intent.putExtra("fence_type",SmartFenceOptActivity.MODIFY_FENCE);

                        // fence_user_id is added only for a friend whose relationship is 1. For
                        // the user's own fences it is omitted.
                        if (null != friendVo && friendVo.getRelationship() == 1)
                        {
                            intent.putExtra("fence_user_id",userId);
                        }

                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * The row is removed locally before the server call. If the server call fails, the row is put
     * back and the error message is shown.
     */
    private void deleteFence(final int position) {
        // An empty list skips the delete entirely.
        if (mFenceList != null && mFenceList.size() > 0) {
            String fenceId = mFenceList.get(position).getId();
            FenceOptReq req = new FenceOptReq();
            req.setFenceId(fenceId);
            // The target user id is sent only for a friend whose relationship is 1. Own fences are
            // deleted with just the fence id.
            if (null != friendVo && friendVo.getRelationship() == 1)
            {
                req.setTargeId(userId);
            }
            final FenceVO removed = mFenceList.remove(position);
            // The empty-state view is switched right after the local removal, so it reflects the
            // row being gone before the server answers.
            if (mFenceList.size() == 0) {
                imgNull.setVisibility(View.VISIBLE);
            } else {
                imgNull.setVisibility(View.GONE);
            }
            // The success callback does nothing, because the row was already removed locally here.
            mFenceListAdapter.notifyDataSetChanged();
            HttpLoader.getInstance().fenceDel(TAG, req, new CallBack<String>() {
                @Override
                public void onSuccess(String m) {
                }

                @Override
                public void onFail(MAException exception) {
                    SCApplication.toast(exception.getMessage());
                    // Clamping the index keeps add within bounds if the list shrank meanwhile. For
                    // example, if row 2 of 3 is deleted and a reload leaves one row, Math.min(2,
                    // 1) = 1 appends the fence at the end.
                    mFenceList.add(Math.min(position, mFenceList.size()), removed);
                    // After re-inserting, the list holds at least one row, so the empty-state view
                    // is hidden without checking the size.
                    imgNull.setVisibility(View.GONE);
                    mFenceListAdapter.notifyDataSetChanged();
                }
            });

        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Clears any progress popup still showing, such as one from a rename.
        hideProgressPopup();
        // Runs on every resume, so the list is reloaded after returning from the add or edit
        // screen.
        FenceListReq req = new FenceListReq(userId);
        HttpLoader.getInstance().fenceFindList(TAG, req, new CallBack<List<FenceVO>>() {
            @Override
            public void onSuccess(List<FenceVO> result) {
                // The server result replaces the list rather than merging into it. A null or empty
                // result leaves the list empty.
                mFenceList.clear();
                if (result != null && result.size() > 0) {
                    mFenceList.addAll(result);
                }
                imgNull.setVisibility(mFenceList.size() == 0 ? View.VISIBLE : View.GONE);
                mFenceListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(MAException exception) {
                // On failure the list keeps whatever rows it held before and only a message is
                // shown.
                showInfoPopup(exception.getMessage(), null);
            }
        });
    }
}
