/*
 * Collects a contact's name and phone number and returns them to the calling screen as a result.
 * initView picks the mode from the "ed_device_id" extra. Without that extra the screen adds a new
 * contact; with it the screen edits an existing one whose name and number arrive as extras. The
 * right banner checks both fields and, only if both are filled, returns them under EXTRA_NAME and
 * EXTRA_PHONE with RESULT_OK.
 */
package com.lorroren.safetycloud.ui.function;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.SCApplication;
import com.lorroren.safetycloud.base.NoDoubleClickListener;
import com.lorroren.safetycloud.ui.base.BaseActivity;
import com.lorroren.safetycloud.utils.StringUtils;
import com.lorroren.safetycloud.utils.ToolUtils;

public class ContactTelActivity extends BaseActivity {
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_contact_tel);
        ButterKnife.bind(this);
    }

    public static final String EXTRA_PHONE = "extra_phone";
    public static final String EXTRA_NAME = "extra_name";


    @Bind(R.id.edt_family_name)
    EditText edtFamilyName;
    @Bind(R.id.edt_family_tel)
    EditText edtFamilyTel;

    public static final String EXTRA_RELATIVE_CALL = "relative_call";

    @Override
    public void initView(Bundle savedInstanceState) {
        deviceId = getIntent().getStringExtra("ed_device_id");
        // Add mode: a non-blank preset name, such as a relationship title, is shown and locked; a
        // blank one, as sent for the "other" relationship, leaves the field open for typing.
        if (StringUtils.isBlank(deviceId)) {
            String name = getIntent().getStringExtra(EXTRA_RELATIVE_CALL);
            if (StringUtils.isNotBlank(name)) {
                edtFamilyName.setEnabled(false);
                edtFamilyName.setText(name);
            }else{
                edtFamilyName.setEnabled(true);
            }

        } else {
            String tel = getIntent().getStringExtra(EXTRA_PHONE);
            String name = getIntent().getStringExtra(EXTRA_NAME);

            // Edit mode keeps the name fixed, so only the phone number can be changed.
            edtFamilyName.setEnabled(false);
            edtFamilyName.setText(name);
            edtFamilyTel.setText(tel);
        }
    }

    private String deviceId;

    @Override
    public void addListener() {
        setLeftBannerClick(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        setRightBannerClick(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                String phone = ToolUtils.getEditTextValue(edtFamilyTel);
                String name = ToolUtils.getEditTextValue(edtFamilyName);

                // The phone is checked before the name, so when both are blank only the phone
                // prompt is shown.
                if (StringUtils.isBlank(phone)) {
                    SCApplication.toast(R.string.pls_input_phone);
                } else if (StringUtils.isBlank(name)) {
                    SCApplication.toast(R.string.edit_family);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_NAME, name);
                    intent.putExtra(EXTRA_PHONE, phone);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

}
