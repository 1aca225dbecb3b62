/*
 * Feedback screen. The user picks a category with radio buttons, types a message and sends it from
 * the banner's right button. The checked button is tracked in type through a listener set up in
 * initView. addListener reads type and the edit text when the request is built. The screen closes
 * on a successful send. A link opens the phone dialer after confirmation.
 */
package com.lorroren.safetycloud.ui.appsetting;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.SCApplication;
import com.lorroren.safetycloud.base.MAException;
import com.lorroren.safetycloud.base.NoDoubleClickListener;
import com.lorroren.safetycloud.base.http.HttpLoader;
import com.lorroren.safetycloud.domain.db.CallBack;
import com.lorroren.safetycloud.domain.param.FeedbackReq;
import com.lorroren.safetycloud.ui.base.BaseActivity;
import com.lorroren.safetycloud.utils.ToolUtils;
import com.lorroren.safetycloud.widget.MAAlertDialog;

public class FeedbackActivity extends BaseActivity {
    @Bind(R.id.edt_feedback)
    EditText edtFeedback;
    @Bind(R.id.rbt_group)
    RadioGroup radioGroup;
    @Bind(R.id.rbt_crash) RadioButton btnCrash;
    @Bind(R.id.rbt_loc_fail) RadioButton btnLocFail;
    @Bind(R.id.rbt_other) RadioButton btnOther;
    @Bind(R.id.txt_contact_service)
    TextView txtContact;
    /**
     * Category code sent with the report: 1 for crash, 2 for location failure, 3 for other. It
     * starts at 3 to match the button that initView checks by default.
     */
    private int type = 3;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The button is checked before the listener is registered, so no callback fires here. type
        // keeps its default 3, which already matches.
        btnOther.setChecked(true);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // For example, checking btnLocFail gives a checkedId equal to its id, so type
                // becomes 2. An id that matches none of the three leaves type unchanged.
                if(checkedId == btnCrash.getId()){
                    type = 1;
                }
                else if(checkedId == btnLocFail.getId()){
                    type = 2;
                }
                else if(checkedId == btnOther.getId()){
                    type = 3;
                }
            }
        });

        // underline the contact link
        txtContact.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    public void addListener() {
        setLeftBannerClick(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                finish();
            }
        });

        // The right banner title acts as the send button.
        setRightTitle(R.string.report, R.color.bg_white);
        setRightBannerClick(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Only a truly empty message is rejected here. Text made only of spaces passes
                // this check.
                if(TextUtils.isEmpty(edtFeedback.getText().toString())){
                    showInfoPopup(getString(R.string.pls_input_feedback), getString(R.string.failed));
                    return;
                }

                // The progress popup is hidden in both callbacks, so it cannot stay on screen
                // after the request ends.
                showProgressPopup();
                FeedbackReq req = new FeedbackReq();
                req.setContent(ToolUtils.getEditTextValue(edtFeedback));
                req.setType(type);
                HttpLoader.getInstance().feedbackSend(TAG, req, new CallBack<String>() {
                    @Override
                    public void onSuccess(String data) {
                        hideProgressPopup();
                        SCApplication.toast(data);
                        // The screen closes only on success. On failure it stays open with the
                        // typed text, so the user can try again.
                        finish();
                    }
                    @Override
                    public void onFail(MAException e) {
                        hideProgressPopup();
                        SCApplication.toast(e.getMessage());
                    }
                });
            }
        });
    }

    @Override
    protected void initData() {
    }

    @OnClick(R.id.txt_contact_service)
    public void onClickContactService(){
        showInfoPopup(getString(R.string.pls_confirm_call_400), true,
                new MAAlertDialog.AlertDialogListener() {
                    @Override
                    public void onResult(boolean isOk) {
                        if (isOk) {//拨打电话
                            // ACTION_DIAL opens the dialer with the number filled in but does not
                            // place the call, so the user still has to press call.
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000000000"));
                            startActivity(intent);
                        }
                    }
                });
    }
}
