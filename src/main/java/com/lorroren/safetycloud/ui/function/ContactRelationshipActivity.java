/*
 * Lets the user pick how a new contact relates to the device wearer from a grid, then opens the
 * phone entry screen and passes its result back. initView picks one of three relationship tables
 * by the registration type passed in and turns each row into a RelationshipVO for the grid
 * adapter. The right banner reads the adapter's selected index and passes that relationship's
 * title to ContactTelActivity as a preset name. onActivityResult then hands the returned intent
 * unchanged to this screen's caller and finishes.
 */
package com.lorroren.safetycloud.ui.function;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.base.NoDoubleClickListener;
import com.lorroren.safetycloud.domain.RelationshipVO;
import com.lorroren.safetycloud.ui.adapter.RelationshipAdapter;
import com.lorroren.safetycloud.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ContactRelationshipActivity extends BaseActivity {

    public final static String EXTRA_NAME = "extra_name";
    public final static String EXTRA_PHONE = "extra_phone";
    public final static String EXTRA_REG_TYPE = "extra_reg_type";
    private static final int REQUEST_TEL = 13;

    /**
     * Each row is {relationship value, icon drawable, title string}; value 99 marks the free-form
     * "other" entry, which appears in all three tables.
     */
    private static int[][] OLD_MAN = new int[][]{
            {1, R.drawable.icon_old_pal, R.string.family_old_pal},
            {2, R.drawable.icon_son, R.string.family_son},
            {3, R.drawable.icon_daughter_in_law, R.string.family_daughter_in_law},
            {4, R.drawable.icon_daughter, R.string.family_daughter},
            {5, R.drawable.icon_son_in_law, R.string.family_son_in_law},
            {6, R.drawable.icon_grandson, R.string.family_grandson},
            {7, R.drawable.icon_granddaughter, R.string.family_granddaughter},
            {99, R.drawable.icon_other, R.string.family_other},
    };

    private static int[][] CHILD = new int[][]{
            {8, R.drawable.icon_son, R.string.family_father},
            {9, R.drawable.icon_daughter_in_law, R.string.family_mother},
            {10, R.drawable.icon_old_pal, R.string.family_grandpa},
            {11, R.drawable.icon_grandma, R.string.family_grandma},
            {12, R.drawable.icon_grandfather, R.string.family_grandfather},
            {13, R.drawable.icon_grandmother, R.string.family_grandmother},
            {99, R.drawable.icon_other, R.string.family_other},
    };

    private static int[][] PET = new int[][]{
            {50, R.drawable.icon_son, R.string.family_owner},
            {99, R.drawable.icon_other, R.string.family_other},
    };

    /**
     * Grid rows in table order; the adapter's selected index is looked up in this list, so both
     * must keep the same order.
     */
    private List<RelationshipVO> datas = new ArrayList<>();


    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_contact_relationship);
        ButterKnife.bind(this);
    }

    @Bind(R.id.gv_relationship)
    GridView gvRelationship;

    private RelationshipAdapter mAdapter;

    @Override
    public void initView(Bundle savedInstanceState) {
        // A missing extra defaults to 2, which selects the CHILD table; 1 selects OLD_MAN and 3
        // selects PET.
        int regType = getIntent().getIntExtra(EXTRA_REG_TYPE, 2);
        int[][] tmp = null;
        RelationshipVO vo;
        switch (regType) {
            case 1:
                tmp = OLD_MAN;
                break;
            case 2:
                tmp = CHILD;
                break;
            case 3:
                tmp = PET;
                break;

        }
        // For example the row {8, icon_son, family_father} becomes a VO with value 8, that icon
        // and that title.
        for (int[] arr : tmp) {
            vo = new RelationshipVO();
            vo.setValue(arr[0]);
            vo.setDrawable(arr[1]);
            vo.setResTitle(arr[2]);
            datas.add(vo);
        }
        mAdapter = new RelationshipAdapter(mContext, 0, datas);
        gvRelationship.setAdapter(mAdapter);
    }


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
                Intent intent = new Intent(mContext, ContactTelActivity.class);
                int slected = mAdapter.getSelected();
                RelationshipVO vo = datas.get(slected);
                if(vo != null){
                    String callName = getString(vo.getResTitle());
                    // The "other" entry (value 99) sends an empty name, so ContactTelActivity
                    // leaves the name field editable instead of locking in a fixed title.
                    if(vo.getValue() == 99){
                        callName = "";
                    }

                    intent.putExtra(ContactTelActivity.EXTRA_RELATIVE_CALL, callName);
                    startActivityForResult(intent, REQUEST_TEL);
                }
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed contact is passed on; if the phone screen is cancelled, the user stays
        // on this grid to choose again.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_TEL:
                       // The same intent, carrying the name and phone extras set by
                       // ContactTelActivity, becomes this activity's result.
                       setResult(RESULT_OK, data);
                       finish();
                    break;
            }
        }
    }
}
