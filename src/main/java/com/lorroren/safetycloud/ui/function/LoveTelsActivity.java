/*
 * Edits a device's list of contact numbers: loads it from the server, lets the user add, edit and
 * delete entries locally, and saves the whole list back in one request. Entries live in lovetels,
 * shared with the WhiteListAdapter, and each local change sets isChanged so that leaving the
 * screen can offer to save. Adding goes through ContactRelationshipActivity, which passes on
 * ContactTelActivity's result; editing goes straight to ContactTelActivity, with editPosition
 * marking the row to update. On a successful save any returned command is sent by SMS to the
 * device's number before the screen closes.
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
import com.lorroren.safetycloud.domain.param.LoveTelReq;
import com.lorroren.safetycloud.domain.param.LoveTelResp;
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

public class LoveTelsActivity extends BaseActivity {
    public static final String EXTRA_DEVICE_ID = "device_id";
    public static final String EXTRA_DEVICE_TEL = "device_tel";

    /**
     * Request codes that tell results apart in onActivityResult: new contacts come back under
     * REQUEST_RELATIONSHIP, edited ones under REQUEST_EDIT_PHONE.
     */
    private static final int REQUEST_RELATIONSHIP = 12;
    private static final int REQUEST_EDIT_PHONE = 13;

    @Bind(R.id.lv_white_num)
    protected SwipeMenuListView lvLoveTels;

    @Bind(R.id.rl_no_data)
    RelativeLayout rlNoData;

    private WhiteListAdapter mAdapter;
    /**
     * Backing list for the adapter; each change to it is followed by notifyDataSetChanged.
     */
    private List<WhitelistsResp> lovetels = new ArrayList<>();
    /**
     * True after an unsaved add, edit or delete; cleared only when a save succeeds.
     */
    private boolean isChanged = false;
    /**
     * Index of the row sent for editing, or -1 before any edit.
     */
    private int editPosition = -1;
    private UserInfo userInfo = null;



    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_device_love_tel);
        ButterKnife.bind(this);
    }

    private String deviceId;
    private String deviceTel;
    /**
     * Starts at the default limit, is replaced by the cached system configuration when there is
     * one, and is handed to the adapter.
     */
    private int loveTelsMaxNum = SystemConfigInfo.DEFAULT_LOVETELS_MAX_NUM;

    @Override
    public void initView(Bundle savedInstanceState) {

        deviceId = getIntent().getStringExtra(EXTRA_DEVICE_ID);
        deviceTel = getIntent().getStringExtra(EXTRA_DEVICE_TEL);
        // The device's user record supplies the registration type and user id used when adding or
        // editing; without it the screen closes at once.
        userInfo = UserInfoDao.getInst().get(deviceId);
        if(userInfo == null){
            finish();
            return;
        }

        SystemConfigInfo sci = AppCache.getInstance().getSysConfig();
        if(sci!= null){
            loveTelsMaxNum = sci.getLovetelsMaxNum();
        }

        mAdapter = new WhiteListAdapter(mContext, lovetels, loveTelsMaxNum);
        lvLoveTels.setAdapter(mAdapter);
        lvLoveTels.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int type = parent.getAdapter().getItemViewType(position);
                // view type 1 is the "add" entry at the end of the list
                if (type == 1) {
                    Intent intent = new Intent(mContext, ContactRelationshipActivity.class);
                    // The registration type picks which relationship table the next screen shows.
                    intent.putExtra(ContactRelationshipActivity.EXTRA_REG_TYPE, userInfo.getRegType());
                    startActivityForResult(intent, REQUEST_RELATIONSHIP);
                } else {
                    // Other rows are contacts, and position indexes lovetels directly.
                    WhitelistsResp item = lovetels.get(position);
                    editPosition = position;
                    Intent intent = new Intent(mContext, ContactTelActivity.class);
                    // A non-blank "ed_device_id" puts ContactTelActivity into edit mode, with the
                    // name locked and both fields filled in.
                    intent.putExtra("ed_device_id", userInfo.getUserId());
                    intent.putExtra(ContactTelActivity.EXTRA_PHONE, item.getTel());
                    intent.putExtra(ContactTelActivity.EXTRA_NAME, item.getName());

                    startActivityForResult(intent, REQUEST_EDIT_PHONE);
                }
            }
        });


        lvLoveTels.setMenuCreator(new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // Only view type 0 rows get a delete action; any other view type, including the
                // add entry, gets no menu items.
                switch (menu.getViewType()) {
                    case 0:
                        SwipeMenuItem deleteItem = new SwipeMenuItem(
                                getApplicationContext());
                        // set item background
                        deleteItem.setBackground(new ColorDrawable(Color.rgb(
                                0xFF, 0x66, 0x00)));
                        // set item width
                        deleteItem.setWidth(ToolUtils.dp2px(mContext, 60));
                        // set a icon
                        deleteItem.setIcon(R.drawable.icon_delete);
                        // add to menu
                        menu.addMenuItem(deleteItem);
                        break;
                }
            }
        });

        lvLoveTels.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        showInfoPopup(getString(R.string.pls_confirm_delete_this_loveTels), true, new MAAlertDialog.AlertDialogListener() {
                            @Override
                            public void onResult(boolean isConfirm) {
                                if (isConfirm) {
                                    // The row is removed only after confirmation, and the
                                    // empty-state layout is shown once the last entry is gone.
                                    lovetels.remove(position);
                                    rlNoData.setVisibility(lovetels.size() > 0 ? View.GONE : View.VISIBLE);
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
            public void onClick(View view) {
                // With unsaved changes the user is prompted: confirming saves the list, which
                // closes the screen on success, and declining drops the changes and closes.
                if (!isChanged) {
                    finish();
                } else {
                    showInfoPopup(getString(R.string.you_have_modified_info_not_saved), true, new MAAlertDialog.AlertDialogListener() {
                        @Override
                        public void onResult(boolean isConfirm) {
                            if (!isConfirm) {
                                finish();
                            } else {
                                saveTheList();
                            }
                        }
                    });
                }
            }
        });


        setRightTitle(R.string.save, R.color.text_white);
        setRightBannerClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveTheList();
            }
        });
    }

    @Override
    protected void initData() {

        // Fetches the stored list, which arrives as one string of entries such as
        // "123|Mom,456|Dad".
        showProgressPopup();
        LoveTelReq req = new LoveTelReq(deviceId);
        HttpLoader.getInstance().loveTelFind(TAG, req, new CallBack<LoveTelResp>() {
            @Override
            public void onSuccess(LoveTelResp data) {
                hideProgressPopup();
                String[] tels = StringUtils.split(data.getPhoneAndNames(), ",");
                lovetels.clear();
                String[] tmp;
                WhitelistsResp item;
                for (String entry : tels) {
                    tmp = StringUtils.split(entry, "\\|");
                    // Entries that do not split into exactly a phone and a name are skipped, so
                    // "123" or "123|Mom|x" adds nothing.
                    if (tmp != null && tmp.length == 2) {
                        item = new WhitelistsResp();
                        item.setTel(tmp[0]);
                        item.setName(tmp[1]);
                        lovetels.add(item);
                    }
                }

                // The empty-state layout shows when no valid entries were parsed.
                rlNoData.setVisibility(lovetels.size() == 0 ? View.VISIBLE : View.GONE);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(MAException e) {
                hideProgressPopup();
                // On failure the list keeps its previous contents and only the error message is
                // shown.
                SCApplication.toast(e.getMessage());
            }
        });
    }


    /**
     * Sends the whole list as one string, the reverse of the parsing in initData: entries
     * "tel|name" joined by commas, so [123/Mom, 456/Dad] gives "123|Mom,456|Dad" and an empty list
     * gives an empty string.
     */
    private void saveTheList() {
        showProgressPopup();
        StringBuilder tels = new StringBuilder();
        int index = 0;
        for (WhitelistsResp item : lovetels) {
            // A comma goes before every entry but the first, so there is no leading or trailing
            // separator.
            if (index > 0) {
                tels.append(",");
            }
            tels.append(item.getTel()).append("|").append(item.getName());
            index++;
        }

        LoveTelReq req = new LoveTelReq(deviceId, tels.toString());
        HttpLoader.getInstance().loveTelSave(TAG, req, new CallBack<CmdResp>() {
            @Override
            public void onSuccess(CmdResp data) {
                isChanged = false;
                hideProgressPopup();
                // The returned command is sent by SMS only when both it and the device number are
                // non-blank; the screen closes either way.
                if (data != null && StringUtils.isNoneBlank(data.getCmd(), deviceTel)) {
                    doSendSMS(deviceTel, data.getCmd());
                }
                SCApplication.toast(getString(R.string.operate_success));
                finish();
            }

            @Override
            public void onFail(MAException e) {
                // A failed save keeps the screen open with isChanged still set, so the user can
                // retry or leave through the prompt.
                SCApplication.toast(e.getMessage());
                hideProgressPopup();
            }
        });
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back and menu keys are always reported as handled; other keys go to the superclass.
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The same save-or-discard prompt as the left banner.
            if (isChanged) {
                showInfoPopup(getString(R.string.you_have_modified_info_not_saved), true, new MAAlertDialog.AlertDialogListener() {
                    @Override
                    public void onResult(boolean isConfirm) {
                        if (!isConfirm) {
                            finish();
                        } else {
                            saveTheList();
                        }
                    }
                });
            } else {
                finish();
            }
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            // menu key is consumed without action
        } else {
            handled = super.onKeyUp(keyCode, event);
        }
        return handled;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_RELATIONSHIP:
                     // A contact from the add flow is appended at the end, so the list is no
                     // longer empty and the empty-state layout is hidden.
                     String name = data.getStringExtra(ContactTelActivity.EXTRA_NAME);
                     String phone = data.getStringExtra(ContactTelActivity.EXTRA_PHONE);
                     WhitelistsResp item = new WhitelistsResp();
                     hideInput();
                     item.setTel(phone);
                     item.setName(name);
                     lovetels.add(item);
                     rlNoData.setVisibility(View.GONE);
                     mAdapter.notifyDataSetChanged();

                     isChanged = true;
                    break;
                case REQUEST_EDIT_PHONE:
                    name = data.getStringExtra(ContactTelActivity.EXTRA_NAME);
                    phone = data.getStringExtra(ContactTelActivity.EXTRA_PHONE);
                    // The bounds check covers editPosition being -1 or past the end of the list;
                    // the adapter is refreshed and the flag set in either case.
                    if (editPosition >= 0 && editPosition < lovetels.size()) {
                        lovetels.get(editPosition).setTel(phone);
                        lovetels.get(editPosition).setName(name);
                    }
                    mAdapter.notifyDataSetChanged();
                    isChanged = true;
                    break;
            }
        }
    }


}
