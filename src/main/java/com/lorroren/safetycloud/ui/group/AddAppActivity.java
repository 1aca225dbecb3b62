/*
 * Lets the user find someone to add by a typed number, by a QR scan or from contacts, and passes
 * the group id, operate id and operate type from the intent on to the next screen. The Next banner
 * stays disabled until the field holds non-blank text. A typed or scanned value is looked up on
 * the server, and the first user found opens the friend info page. When that page returns OK, this
 * screen closes too. Choosing contacts hands off to the contact list and closes this screen at
 * once.
 */
package com.lorroren.safetycloud.ui.group;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.SCApplication;
import com.lorroren.safetycloud.base.MAException;
import com.lorroren.safetycloud.base.NoDoubleClickListener;
import com.lorroren.safetycloud.base.http.HttpLoader;
import com.lorroren.safetycloud.domain.UserInfo;
import com.lorroren.safetycloud.domain.db.CallBack;
import com.lorroren.safetycloud.domain.param.UserInfoReq;
import com.lorroren.safetycloud.ui.base.BaseActivity;
import com.lorroren.safetycloud.ui.contact.ContactListActivity;
import com.lorroren.safetycloud.ui.friend.FriendInfoActivity;
import com.lorroren.safetycloud.ui.scan.ScanActivity;
import com.lorroren.safetycloud.utils.StringUtils;
import com.lorroren.safetycloud.utils.ToolUtils;

import java.util.List;

public class AddAppActivity extends BaseActivity {

    public static final String EXTRA_OPERATE_ID = "operate_id";
    private String groupId;
    private String operateId;
    /**
     * Is -1 when the intent lacks it; this screen only passes it on.
     */
    private int operateType;

    @Bind(R.id.iv_user_num_clear)
    ImageView mIvClearUserNum;
    @Bind(R.id.edt_user_num)
    protected EditText mEdtUserNum;

    private static final int RESULT_CAMERA_SCAN = 123;
    private static final int RESULT_ADD_MEMBER_TO_GROUP = 124;
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_add_app);
        ButterKnife.bind(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        groupId = getIntent().getStringExtra("ed_group_id");
        operateId = getIntent().getStringExtra(EXTRA_OPERATE_ID);
        operateType = getIntent().getIntExtra("ed_operate_type", -1);
        // The clear icon starts hidden, matching the empty field.
        mIvClearUserNum.setVisibility(View.INVISIBLE);
    }

    @Override
    public void addListener() {
        setLeftBannerClick(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        setRightTitle(R.string.next_step, R.color.bg_grey);
        setRightBannerClick(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                String userNum = ToolUtils.getEditTextValue(mEdtUserNum);
                // query type 3 for cell phone numbers, 6 otherwise
                int userQueryType = 6;
                if (ToolUtils.isCellPhone(userNum)) {
                    userQueryType = 3;
                }
                // The lookup returns early on blank input, and the text watcher already keeps Next
                // disabled while the text is blank.
                getTargetDetailFromUserNum(userNum, userQueryType);
            }
        });
        // Stays disabled until the text watcher sees non-blank input.
        setRightClickable(false);

        mEdtUserNum.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit and keeps the clear icon, the Next colour and Next's
                // clickability in step with whether the text is blank.
                boolean isNotNull = StringUtils.isNotBlank(s);
                mIvClearUserNum.setVisibility(isNotNull ? View.VISIBLE : View.INVISIBLE);
                setRightTitle(R.string.next_step, isNotNull ? R.color.white : R.color.text_grey);
                setRightClickable(isNotNull);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void initData() {
    }

    @OnClick(R.id.ll_scan)
    protected void onClickScan() {
        Intent intent = new Intent(mContext, ScanActivity.class);
        // The scan screen gets operate type 4 and the group id, and returns the scanned value and
        // its type.
        intent.putExtra("ed_operate_type", 4);
        intent.putExtra("ed_group_id", groupId);
        startActivityForResult(intent, RESULT_CAMERA_SCAN);
    }

    @OnClick(R.id.ll_contact)
    protected void onClickContact() {
        Intent intent = new Intent(mContext, ContactListActivity.class);
        intent.putExtra("ed_group_id", groupId);
        intent.putExtra("ed_operate_id", operateId);
        intent.putExtra("ed_operate_type", operateType);
        // Started without a result, so this screen finishes right away and the contact list
        // carries the flow on.
        startActivity(intent);
        finish();
    }

    @OnClick(R.id.iv_user_num_clear)
    protected void onClickUserNumClear() {
        mIvClearUserNum.setVisibility(View.INVISIBLE);
        // Clearing the text also fires the text watcher, which repeats the hide and disable steps
        // below.
        mEdtUserNum.getText().clear();
        setRightTitle(R.string.next_step, R.color.text_grey);
        setRightClickable(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RESULT_CAMERA_SCAN:
                    String targetValue = data.getStringExtra("ed_qrcode_value");
                    int type = data.getIntExtra("ed_qrcode_type", -1);
                    // A scan counts only with a non-blank value and a type of 0 or more; scan type
                    // 1 is looked up as type 1 and every other type as type 4.
                    if (StringUtils.isNotBlank(targetValue) && type > -1) {
                        getTargetDetailFromUserNum(targetValue, type == 1 ? 1 : 4);
                    } else {
                        SCApplication.toast(R.string.scan_fail);
                    }
                    break;
                case RESULT_ADD_MEMBER_TO_GROUP:
                    // The friend info page returned OK, so this screen closes as well.
                    finish();
                    break;
            }
        }
    }

    private void getTargetDetailFromUserNum(String targetValue, int type) {
        if (StringUtils.isBlank(targetValue)) {
            return;
        }

        UserInfoReq req = new UserInfoReq(targetValue, type);
        HttpLoader.getInstance().userFindInfo(TAG, req, new CallBack<List<UserInfo>>() {
            @Override
            public void onSuccess(List<UserInfo> data) {
                // An empty result does nothing: no message is shown and the screen stays open.
                if (data == null || data.size() == 0) {
                    return;
                }
                // Only the first match is used.
                UserInfo userInfo = data.get(0);
                AddAppActivity.this.gotoFriendInfoPage(userInfo.getUserId());
            }

            @Override
            public void onFail(MAException err) {
                SCApplication.toast(err.getMessage());
            }
        });
    }


    private void gotoFriendInfoPage(String userId) {
        Intent intent = new Intent(mContext, FriendInfoActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("ed_group_id", groupId);
        intent.putExtra(EXTRA_OPERATE_ID, operateId);
        intent.putExtra("ed_operate_type", operateType);
        startActivityForResult(intent, RESULT_ADD_MEMBER_TO_GROUP);
    }
}
