/*
 * Lists the phone's contacts that have a mobile number and asks the server which of those numbers
 * belong to registered users. A row can then add a registered user to a group, send an SMS invite
 * to an unregistered one, or hand ownership to a user. setContentLayout binds the views, and
 * initView reads the intent extras and restores saved lists. onResume loads the contacts once and
 * runs the server check, then showContactList merges the two lists, sorts them and hands them to
 * the adapter. The adapter is given mHandler, and ContactListHandler runs a row's action based on
 * msg.what and the "pos" value in its data.
 */
package com.lorroren.safetycloud.ui.contact;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lorroren.easeui.widget.EaseSidebar;
import com.lorroren.safetycloud.AppCache;
import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.SCApplication;
import com.lorroren.safetycloud.base.MAException;
import com.lorroren.safetycloud.base.http.HttpLoader;
import com.lorroren.safetycloud.domain.UserContactVO;
import com.lorroren.safetycloud.domain.db.CallBack;
import com.lorroren.safetycloud.domain.db.FriendDao;
import com.lorroren.safetycloud.domain.param.FriendOptReq;
import com.lorroren.safetycloud.domain.param.GroupAddMemberReq;
import com.lorroren.safetycloud.event.SystemEvent;
import com.lorroren.safetycloud.ui.adapter.ContactListAdapter;
import com.lorroren.safetycloud.ui.base.BaseActivity;
import com.lorroren.safetycloud.utils.StringUtils;
import com.lorroren.safetycloud.utils.ToolUtils;
import com.lorroren.safetycloud.widget.MAAlertDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ContactListActivity extends BaseActivity {
    @Bind(R.id.list_view)
    protected ListView mListView;
    @Bind(R.id.iv_search_clear)
    ImageView mIvClearSearch;
    @Bind(R.id.et_search)
    EditText mEdtSearch;
    @Bind(R.id.sidebar)
    EaseSidebar easeSidebar;
    @Bind(R.id.rl_no_data)
    RelativeLayout mRlNoData;

    /**
     * This is the single list instance the adapter was built with, so it is cleared and refilled,
     * never replaced.
     */
    private List<UserContactVO> mContactList;
    private ContactListAdapter mAdapter;
    /**
     * Holds the device contacts that have mobile numbers; null means they have not been loaded, so
     * onResume queries the contacts provider only when this is null.
     */
    private List<UserContactVO> mSourceList;
    /**
     * Holds the server's matches for the contact numbers; while this is null, onResume sends the
     * check request again.
     */
    private List<UserContactVO> mCheckResultContactList;
    /**
     * handleMessage fetches the activity through this weak reference and does nothing once it has
     * been cleared.
     */
    private ContactListHandler mHandler = new ContactListHandler(new WeakReference<>(this));
    /**
     * onPause joins the ids in this list and, when there are any, returns them as the activity's
     * result.
     */
    private List<UserContactVO> mNewSelectedList = new ArrayList<>();
    /**
     * Defaults to -1 when the extra is absent and is only passed on to the adapter.
     */
    private int optType;
    /**
     * The group that a STATE_REGISTER action adds the chosen user to.
     */
    private String groupId;
    /**
     * The first argument of the FriendOptReq sent for an ownership update.
     */
    private String optId;

    @Override
    public void setContentLayout() {
        // bind must follow setContentView because it looks the views up in the inflated layout.
        setContentView(R.layout.activity_contact_list);
        ButterKnife.bind(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        groupId = getIntent().getStringExtra("ed_group_id");
        optType = getIntent().getIntExtra("ed_operate_type",-1);
        optId = getIntent().getStringExtra("ed_operate_id");
        // Restores the lists that onSaveInstanceState stored as JSON, so a recreated activity
        // skips both the contacts query and the server check.
        if (savedInstanceState != null) {
            String source = savedInstanceState.getString("source");
            if (source != null) {
                mSourceList = JSONArray.parseArray(source, UserContactVO.class);
            }
            String checkResult = savedInstanceState.getString("checkResult");
            if (checkResult != null) {
                mCheckResultContactList = JSONArray.parseArray(checkResult,UserContactVO.class);
            }
        }
        // The clear icon stays hidden until the TextWatcher sees text.
        mIvClearSearch.setVisibility(View.GONE);
        mEdtSearch.setHint(R.string.pls_search_contact);
        mListView.setDividerHeight(0);
        mContactList = new ArrayList<>();
        // The adapter shares mContactList and receives the handler plus the operation type and
        // group id from the intent.
        mAdapter = new ContactListAdapter(mContext, 0, mContactList, mHandler, optType, groupId);
        mListView.setAdapter(mAdapter);
        easeSidebar.setListView(mListView);
        easeSidebar.setAdapter(mAdapter);
        // Returning false hides the keyboard without consuming the touch, so the list still
        // scrolls and handles clicks.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideInput();
                return false;
            }
        });

    }

    @Override
    public void addListener() {
        setLeftBannerClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactListActivity.this.finish();
            }
        });
        mEdtSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        // The search key or Enter only closes the keyboard, because filtering already runs on
        // every keystroke; returning true consumes the action.
        mEdtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    hideInput();
                    return true;
                }
                return false;
            }
        });
        mEdtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before,int count) {
                // Each edit toggles the clear icon on the text length and refilters the adapter
                // with the current text.
                mIvClearSearch.setVisibility(s != null && s.length() > 0 ? View.VISIBLE:View.GONE);
                filter(s);
            }
            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    /**
     * The null check skips filtering when the adapter supplies no filter.
     */
    private void filter(CharSequence str) {
        if (mAdapter.getFilter() != null) {
            mAdapter.getFilter().filter(str);
        }
    }

    @Override
    protected void initData() {}

    @Override
    protected void onResume() {
        super.onResume();
        // Every exit path below hides this progress popup, including the ones inside the async
        // callbacks.
        showProgressPopup();
        // Contacts are read only on the first resume; later resumes reuse mSourceList.
        if (mSourceList == null) {
            mSourceList = new ArrayList<>();
            ContentResolver cr = getContentResolver();
            Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI,null,null,null,null);
            // An empty contacts cursor is treated as missing permission, and the dialog closes the
            // activity whatever the user answers.
            if (cur.getCount() > 0) {
                while (cur.moveToNext()) {
                    String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
                    String name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    // Only contacts flagged as having a phone number get a second query for their
                    // numbers.
                    if (Integer.parseInt(cur.getString(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
                        Cursor pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID +" = ?",
                                new String[] {id}, null);
                        while (pCur.moveToNext()) {
                            // Strips everything except digits, so "+86 138-0000-0000" becomes
                            // "8613800000000" before it is compared and validated.
                            String phoneNo = pCur.getString(pCur.getColumnIndex(
                                    ContactsContract.CommonDataKinds.Phone.NUMBER)).replaceAll("[^0-9]","").trim();
                            // skip the current user's own number
                            if (phoneNo.equals(AppCache.getInstance().getCurUserInfo().getTel())) {
                                continue;
                            }
                            // Only numbers accepted by isCellPhone become rows, so a contact with
                            // two mobile numbers gives two rows.
                            if (ToolUtils.isCellPhone(phoneNo)) {
                                UserContactVO item = new UserContactVO();
                                item.setContactName(name);
                                item.setCTel(phoneNo);
                                // Every row starts as STATE_IDLE and keeps that state unless
                                // showContactList finds a server match for its number.
                                item.setState(UserContactVO.STATE_IDLE);
                                item.setIRegType(5);
                                item.setPinyinName(ToolUtils.getFirstLetter(name));
                                mSourceList.add(item);
                            }
                        }
                        pCur.close();
                    }
                }
            } else {
                showInfoPopup(getString(R.string.pls_authorize_contactlist), true, new MAAlertDialog.AlertDialogListener() {
                    @Override
                    public void onResult(boolean confirmed) {
                        finish();
                    }
                });
            }
            cur.close();
        }
        // With no usable numbers the list is swapped for the no-data panel and the server is not
        // contacted.
        if (mSourceList.size() == 0) {
            mRlNoData.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            mContactList.clear();
            mAdapter.notifyDataSetChanged();
            hideProgressPopup();
        } else {
            mRlNoData.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            if (mCheckResultContactList == null) {
                // Joins the numbers with "|", so "111", "222", "333" become "111|222|333"; the
                // list is non-empty in this branch, so there is always a trailing "|" for
                // deleteCharAt to remove.
                StringBuilder sbTels = new StringBuilder();
                for (UserContactVO item : mSourceList) {
                    sbTels.append(item.getCTel()).append("|");
                }
                sbTels.deleteCharAt(sbTels.length() - 1);
                // On failure mCheckResultContactList stays null and the list stays empty, so the
                // next onResume repeats the request.
                HttpLoader.getInstance().userContactsCheck(TAG, sbTels.toString(), new CallBack<List<UserContactVO>>() {
                    @Override
                    public void onSuccess(List<UserContactVO> data) {
                        hideProgressPopup();
                        mCheckResultContactList = data;
                        showContactList(mSourceList);
                    }

                    @Override
                    public void onFail(MAException t) {
                        hideProgressPopup();
                        SCApplication.toast(t.getMessage());
                    }
                });
            } else {
                hideProgressPopup();
                showContactList(mSourceList);
            }
        }
    }

    /**
     * For each source row, this finds the first server record with the same number and copies its
     * avatar, name, id and registration type. The row becomes STATE_FRIEND when FriendDao already
     * knows that id and STATE_REGISTER otherwise. Rows with no match keep their earlier state. The
     * rows are then sorted by pinyin initial and copied into the adapter's list.
     */
    private void showContactList(List<UserContactVO> sourceList) {
        showProgressPopup();
        for (UserContactVO item : sourceList) {
            String tel = item.getCTel();
            for (UserContactVO listItem : mCheckResultContactList) {
                // A row with a null number never matches any server record.
                if (tel == null || !tel.equals(listItem.getCTel())) {
                    continue;
                }
                item.setCAvatar(listItem.getCAvatar());
                item.setCName(listItem.getCName());
                item.setId(listItem.getId());
                item.setIRegType(listItem.getIRegType());
                if (FriendDao.getInst().isFriend(listItem.getId())) {
                    item.setState(UserContactVO.STATE_FRIEND);
                } else {
                    item.setState(UserContactVO.STATE_REGISTER);
                }
                // Only the first matching server record is used.
                break;
            }
            item.setPinyinName(ToolUtils.getFirstLetter(item.getContactName()));
        }

        // Sorting compares the first-letter strings, which puts rows in the order the sidebar
        // index expects.
        Collections.sort(sourceList, new Comparator<UserContactVO>() {
            @Override
            public int compare(UserContactVO lhs, UserContactVO rhs) {
                return lhs.getPinyinName().compareTo(rhs.getPinyinName());
            }
        });
        // The list is cleared and refilled in place because the adapter holds this exact list
        // object.
        mContactList.clear();
        mContactList.addAll(sourceList);
        mAdapter.notifyDataSetChanged();
        hideProgressPopup();
    }

    /**
     * Both lists are stored as JSON strings under "source" and "checkResult", the keys that
     * initView reads back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mSourceList != null) {
            outState.putString("source",JSON.toJSONString(mSourceList));
        }
        if (mCheckResultContactList != null) {
            outState.putString("checkResult",JSON.toJSONString(mCheckResultContactList));
        }
    }

    /**
     * Puts "|" before each selected id and drops the first character, so ids a and b give "|a|b"
     * and then "a|b". The joined ids are saved under "newSelectedId", result code 99 is set and
     * the activity finishes. With no selections it does nothing.
     */
    @Override
    protected void onPause() {
        super.onPause();
        StringBuilder builder = new StringBuilder();
        for (UserContactVO item : mNewSelectedList) {
            builder.append("|").append(item.getId());
        }
        if (!TextUtils.isEmpty(builder.toString())) {
            AppCache.getInstance().saveL2Value("newSelectedId",builder.toString().substring(1));
            setResult(99);
            finish();
        }
    }

    @OnClick(R.id.iv_search_clear)
    protected void onClickSearchClear() {
        // Clearing the text fires the TextWatcher, which hides this icon and refilters with empty
        // text.
        mEdtSearch.getText().clear();
        hideInput();
    }

    /**
     * Each message's what is a UserContactVO state constant, and its data holds the row index
     * under "pos".
     */
    public class ContactListHandler extends Handler {
        private WeakReference<ContactListActivity> weakReference;

        public ContactListHandler(WeakReference<ContactListActivity> wk) {
            weakReference = wk;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final ContactListActivity context = weakReference.get();
            if (context == null) {
                return;
            }
            // Removes any queued register or invite messages so extra taps already queued do not
            // run after this one; STATE_UPDATE_OWNER messages are not removed.
            if (context.mHandler.hasMessages(UserContactVO.STATE_REGISTER)) {
                context.mHandler.removeMessages(UserContactVO.STATE_REGISTER);
            }
            if (context.mHandler.hasMessages(UserContactVO.STATE_IDLE)) {
                context.mHandler.removeMessages(UserContactVO.STATE_IDLE);
            }
            // pos indexes mContactList directly, and loc records the first visible row so the
            // scroll position can be restored after a refresh.
            int pos = msg.getData().getInt("pos");
            int loc = mListView.getFirstVisiblePosition();
            final UserContactVO vo = mContactList.get(pos);
            switch (msg.what) {
                case UserContactVO.STATE_REGISTER: {
                    // A visitor is asked to complete their profile and no request is sent.
                    if (isVisitor()) {
                        askCompleteVisitorInfo();
                        break;
                    }
                    showProgressPopup();
                    GroupAddMemberReq req = new GroupAddMemberReq(groupId, vo.getId());
                    HttpLoader.getInstance().groupAddMember(TAG, req, new CallBack<String>() {
                        @Override
                        public void onSuccess(String data) {
                            hideProgressPopup();
                            SCApplication.toast(data);
                            // On success this posts a "refresh_group_member" event carrying the
                            // group id, then closes the activity.
                            SystemEvent se = new SystemEvent("refresh_group_member");
                            se.setGroupId(groupId);
                            EventBus.getDefault().post(se);
                            finish();
                        }

                        @Override
                        public void onFail(MAException t) {
                            hideProgressPopup();
                            SCApplication.toast(t.getMessage());
                        }
                    });
                    break;
                }
                case UserContactVO.STATE_IDLE:
                    // The SMS addresses the server name when there is one and falls back to the
                    // name from the phone's contacts.
                    shareSms(vo.getCTel(), StringUtils.defaultString(vo.getCName(), vo.getContactName()));
                    // Marks the row STATE_INVITED, invalidates the adapter so it redraws, then
                    // returns to the saved first visible row.
                    mContactList.get(pos).setState(UserContactVO.STATE_INVITED);
                    mAdapter.notifyDataSetInvalidated();
                    mListView.setSelection(loc);
                    break;
                case UserContactVO.STATE_UPDATE_OWNER: {
                    // The ownership request is sent only when the user confirms the dialog.
                    showInfoPopup(getString(R.string.whether_update_owner), true, new MAAlertDialog.AlertDialogListener() {
                        @Override
                        public void onResult(boolean confirmed) {
                            if (confirmed) {
                                FriendOptReq req = new FriendOptReq(optId, vo.getId());
                                HttpLoader.getInstance().friendUpdateOwner(TAG, req, new CallBack<String>() {
                                    @Override
                                    public void onSuccess(String data) {
                                        hideProgressPopup();
                                        SCApplication.toast(data);
                                        finish();
                                    }

                                    @Override
                                    public void onFail(MAException t) {
                                        SCApplication.toast(t.getMessage());
                                        hideProgressPopup();
                                    }
                                });
                            }
                        }
                    });
                    break;
                }
            }
        }
    }
}
