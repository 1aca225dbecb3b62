package com.lorroren.safetycloud.ui.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.domain.GroupDetail;
import com.lorroren.safetycloud.ui.adapter.PopupGroupListAdapter;

import java.util.List;

/**
 * 首页标题下拉的群组列表。标出当前群组，点选一个群组或"添加群组"后关闭。
 */
public class GroupListPopup extends PopupWindow {

    /**
     * onHide is called whenever the popup closes, also after a pick.
     */
    public interface ClickListener {
        void onClickItem(GroupDetail item);

        void onClickAddGroup();

        void onHide();
    }

    private View mMenuView;
    private ClickListener listener;
    private PopupGroupListAdapter mAdapter;

    @Bind(R.id.lv_group)
    ListView lvGroup;

    /**
     * The list is kept as given, not copied: the caller refills it in place and then calls
     * resetData.
     */
    public GroupListPopup(Context context, List<GroupDetail> groups, String selectedGroupId, ClickListener listener) {
        super(context);
        this.listener = listener;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.popup_group_list, null);
        ButterKnife.bind(this, mMenuView);

        mAdapter = new PopupGroupListAdapter(context, groups);
        mAdapter.setSelected(selectedGroupId);
        lvGroup.setAdapter(mAdapter);
        lvGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GroupDetail item = (GroupDetail) mAdapter.getItem(position);
                if (item == null) {
                    return;
                }
                mAdapter.setSelected(item.getGroupId());
                GroupListPopup.this.listener.onClickItem(item);
                dismiss();
            }
        });

        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 宽度铺满，高度铺满标题以下的部分，列表以外是半透明的遮罩
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // A tap released below the list panel closes the popup. All touches reaching the content
        // view are consumed.
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int bottom = mMenuView.findViewById(R.id.ll_group_popup).getBottom();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y > bottom) {
                        dismiss();
                    }
                }
                return true;
            }
        });
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                GroupListPopup.this.listener.onHide();
            }
        });
    }

    /**
     * Marks the group with this id as the current one and redraws the list from the caller's
     * list. An id matching no group leaves no row marked.
     */
    public void resetData(String selectedGroupId) {
        mAdapter.setSelected(selectedGroupId);
    }

    @OnClick(R.id.rl_add_group)
    protected void onClickAddGroup() {
        listener.onClickAddGroup();
        dismiss();
    }
}
