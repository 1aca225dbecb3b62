/*
 * Shows and edits one device's white list of name and phone entries, and keeps every edit in a
 * local list until it is saved. initView reads the device id and phone from the intent, closes the
 * screen if no stored user matches the id, and sets up the swipe list. initData loads the list
 * from the server. Adding, editing through child screens and swipe-deleting change only the local
 * list and set isChanged. While isChanged is set, leaving through the back key or the left banner
 * asks whether to save. Saving sends the whole list as one string, and when the server returns a
 * command and the device phone is known, that command is sent by SMS.
 */
package com.lorroren.safetycloud.ui.function;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorroren.safetycloud.AppCache;
import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.SCApplication;
import com.lorroren.safetycloud.base.MAException;
import com.lorroren.safetycloud.base.http.HttpLoader;
import com.lorroren.safetycloud.domain.SystemConfigInfo;
import com.lorroren.safetycloud.domain.UserInfo;
import com.lorroren.safetycloud.domain.db.CallBack;
import com.lorroren.safetycloud.domain.db.UserInfoDao;
import com.lorroren.safetycloud.domain.param.CmdResp;
import com.lorroren.safetycloud.domain.param.WhitelistOptReq;
import com.lorroren.safetycloud.domain.param.WhitelistsResp;
import com.lorroren.safetycloud.ui.adapter.WhiteListAdapter;
import com.lorroren.safetycloud.ui.base.BaseActivity;
import com.lorroren.safetycloud.utils.StringUtils;
import com.lorroren.safetycloud.utils.ToolUtils;
import com.lorroren.safetycloud.utils.swipemenulistview.SwipeMenu;
import com.lorroren.safetycloud.utils.swipemenulistview.SwipeMenuCreator;
import com.lorroren.safetycloud.utils.swipemenulistview.SwipeMenuItem;
import com.lorroren.safetycloud.utils.swipemenulistview.SwipeMenuListView;
import com.lorroren.safetycloud.widget.MAAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class WhiteListActivity extends BaseActivity {

    @Bind(R.id.lv_white_num)
    SwipeMenuListView lvWhiteList;
    @Bind(R.id.rl_no_data)
    RelativeLayout rlNoData;

    private WhiteListAdapter mAdapter;
    /**
     * Backing list handed to the adapter; every change here is followed by notifyDataSetChanged so
     * the list view redraws.
     */
    private List<WhitelistsResp> whiteList = new ArrayList<>();
    private String deviceId, deviceTel;
    /**
     * Set by any add, edit or delete, and cleared only after a successful save; it decides whether
     * leaving prompts about unsaved changes.
     */
    private boolean isChanged = false;
    private UserInfo userInfo = null;
    /**
     * Index of the row opened for editing, or -1 when none; onActivityResult checks it against the
     * list size before writing back.
     */
    private int editPosition = -1;
    /**
     * Keeps the default when no system config is cached; the value is passed to the adapter.
     */
    private int whitelistMaxNum = SystemConfigInfo.DEFAULT_WHITELIST_MAX_NUM;

    public static final String EXTRA_DEVICE_ID = "device_id";
    public static final String EXTRA_DEVICE_TEL = "device_tel";
    // 添加/编辑 爱心号码
    private static final int REQUEST_RELATIONSHIP = 12;
    private static final int REQUEST_EDIT_PHONE = 13;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_device_white_list);
        ButterKnife.bind(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        deviceId = getIntent().getStringExtra(EXTRA_DEVICE_ID);
        deviceTel = getIntent().getStringExtra(EXTRA_DEVICE_TEL);
        // The device id must match a locally stored user; otherwise the screen finishes here,
        // before the adapter and listeners below are set up.
        userInfo = UserInfoDao.getInst().get(deviceId);
        if (userInfo == null) {
            finish();
            return;
        }
        SystemConfigInfo sci = AppCache.getInstance().getSysConfig();
        if (sci != null) {
            whitelistMaxNum = sci.getWhitelistMaxNum();
        }
        mAdapter = new WhiteListAdapter(mContext, whiteList, whitelistMaxNum);
        lvWhiteList.setAdapter(mAdapter);
        lvWhiteList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // view type 1 is the "add" footer row
                if(parent.getAdapter().getItemViewType(position) == 1){
                    // Adding opens the relationship picker with the user's registration type; the
                    // chosen name and phone come back under REQUEST_RELATIONSHIP.
                    Intent intent  = new Intent(mContext, ContactRelationshipActivity.class);
                    intent.putExtra("extra_reg_type", userInfo.getRegType());
                    startActivityForResult(intent, REQUEST_RELATIONSHIP);
                }else {
                    // Other rows map straight onto whiteList by position, and editPosition records
                    // which row so the edited name and phone can be written back to it.
                    WhitelistsResp item = whiteList.get(position);
                    editPosition = position;
                    Intent intent = new Intent(mContext, ContactTelActivity.class);
                    intent.putExtra("ed_device_id", userInfo.getUserId());
                    intent.putExtra("extra_phone", item.getTel());
                    intent.putExtra("extra_name", item.getName());
                    startActivityForResult(intent, REQUEST_EDIT_PHONE);
                }
            }
        });

        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                switch (menu.getViewType()) {
                    // Only rows of view type 0 get a swipe menu, made of one orange delete button
                    // 60 dp wide; other view types get no menu item.
                    case 0:
                        SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                        // set item background
                        deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x66,
                                0x00)));
                        // set item width
                        deleteItem.setWidth(ToolUtils.dp2px(mContext, 60));
                        // set a icon
                        deleteItem.setIcon(R.drawable.icon_delete);
                        // add to menu
                        menu.addMenuItem(deleteItem);
                        break;
                }

            }
        };
        lvWhiteList.setMenuCreator(creator);
        lvWhiteList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // Index 0 is the only item the creator adds, the delete button.
                switch (index) {
                    case 0:
                        showInfoPopup(getString(R.string.pls_confirm_delete_this_loveTels), true, new MAAlertDialog.AlertDialogListener() {
                            @Override
                            public void onResult(boolean confirm) {
                                if (confirm) {
                                    // position was captured when the swipe item was tapped, and
                                    // the row is removed only after the user confirms; the
                                    // deletion stays local until saved.
                                    whiteList.remove(position);
                                    // Shows the empty placeholder once the last entry is gone.
                                    rlNoData.setVisibility(whiteList.size() > 0 ? View.GONE : View.VISIBLE);
                                    mAdapter.notifyDataSetChanged();
                                    isChanged = true;
                                }
                            }
                        });
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void addListener() {
        setLeftBannerClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With unsaved edits the user chooses: confirm saves and leaves the screen open,
                // cancel discards the edits and closes.
                if (isChanged) {
                    showInfoPopup(getString(R.string.you_have_modified_info_not_saved), true, new MAAlertDialog.AlertDialogListener() {
                        @Override
                        public void onResult(boolean confirm) {
                            if (confirm) {
                                saveTheList();
                            } else {
                                finish();
                            }
                        }
                    });
                } else {
                    finish();
                }
            }
        });
        setRightBannerClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves even when nothing has changed.
                saveTheList();
            }
        });
    }

    @Override
    protected void initData() {
        showProgressPopup();
        HttpLoader.getInstance().whitelistDetail(TAG, new WhitelistOptReq(deviceId),
                new CallBack<List<WhitelistsResp>>() {
                    @Override
                    public void onSuccess(List<WhitelistsResp> data) {
                        hideProgressPopup();
                        // The list is replaced rather than appended to, so a repeated load does
                        // not duplicate entries; a null or empty response leaves it empty and
                        // shows the placeholder.
                        whiteList.clear();
                        if(data != null && data.size()>0){
                            whiteList.addAll(data);
                        }
                        rlNoData.setVisibility(whiteList.size() > 0 ? View.GONE : View.VISIBLE);
                        // mAdapter is still null if initView returned early, so notifying is
                        // skipped in that case.
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFail(MAException err) {
                        // On failure the current list is left as it was.
                        SCApplication.toast(err.getMessage());
                        hideProgressPopup();
                    }
                });
    }

    private void saveTheList() {
        showProgressPopup();
        // entries are sent as "name::tel" joined by "|"
        StringBuilder tels = new StringBuilder();
        // index counts the entries so that the separator goes only between them, e.g. entries
        // A/111 and B/222 give A::111|B::222, and an empty list gives an empty string.
        int index = 0;
        for (WhitelistsResp item : whiteList){
            if(index > 0){
                tels.append("|");
            }
            tels.append(item.getName()).append("::").append(item.getTel());
            index++;
        }
        WhitelistOptReq req = new WhitelistOptReq(deviceId,tels.toString());
        HttpLoader.getInstance().whitelistSave(TAG, req,
                new CallBack<CmdResp>() {
                    @Override
                    public void onSuccess(CmdResp data) {
                        // isChanged is cleared only on success, so after a failed save, leaving
                        // still prompts.
                        isChanged = false;
                        hideProgressPopup();
                        // The returned command is sent by SMS only when both it and the device
                        // phone from the intent are non-blank.
                        if(StringUtils.isNoneBlank(data.getCmd(), deviceTel)){
                            doSendSMS(deviceTel,data.getCmd());
                        }
                        SCApplication.toast(getString(R.string.operate_success));
                    }

                    @Override
                    public void onFail(MAException err) {
                        SCApplication.toast(err.getMessage());
                        hideProgressPopup();
                    }
                });
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back follows the same flow as the left banner; returning true consumes the key so the
        // default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isChanged) {
                showInfoPopup(getString(R.string.you_have_modified_info_not_saved), true, new MAAlertDialog.AlertDialogListener() {
                    @Override
                    public void onResult(boolean confirm) {
                        if (confirm) {
                            saveTheList();
                        } else {
                            finish();
                        }
                    }
                });
            } else {
                finish();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            // The menu key is consumed and does nothing.
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled child screens change nothing.
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case REQUEST_RELATIONSHIP: {
                    String name = data.getStringExtra("extra_name");
                    String phone = data.getStringExtra("extra_phone");
                    WhitelistsResp item = new WhitelistsResp();
                    hideInput();
                    item.setTel(phone);
                    item.setName(name);
                    // The new entry is appended at the end of the list with the name and phone the
                    // picker returned.
                    whiteList.add(item);
                    // The list now holds at least one entry, so the placeholder is hidden without
                    // checking the size.
                    rlNoData.setVisibility(View.GONE);
                    mAdapter.notifyDataSetChanged();
                    isChanged = true;
                    break;
                }
                case REQUEST_EDIT_PHONE: {
                    String name = data.getStringExtra("extra_name");
                    String phone = data.getStringExtra("extra_phone");
                    // Guards against editPosition being -1 or beyond the list.
                    if(editPosition >= 0 && editPosition < whiteList.size()){
                        whiteList.get(editPosition).setTel(phone);
                        whiteList.get(editPosition).setName(name);
                    }
                    mAdapter.notifyDataSetChanged();
                    isChanged = true;
                    break;
                }
            }
        }
    }
}
