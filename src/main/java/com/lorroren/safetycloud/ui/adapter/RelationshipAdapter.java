/*
 * Shows RelationshipVO choices as rows with an avatar, a title and a status mark, and lets a tap
 * choose one. getView reuses a recycled row or inflates a new one, then setContentView fills it
 * and attaches a click listener. A click marks as selected every item whose value equals the
 * tapped item's, clears the rest, turns off isInit and redraws. Until the first click, isInit
 * shows row 0 as marked. getSelected also returns 0 when nothing is selected, so both treat row 0
 * as the default.
 */
package com.lorroren.safetycloud.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.base.NoDoubleClickListener;
import com.lorroren.safetycloud.domain.RelationshipVO;

import java.util.List;

public class RelationshipAdapter extends ArrayAdapter<RelationshipVO> {

    private List<RelationshipVO> datas;
    /**
     * True until the first row click. While it holds, row 0 shows the status mark whatever its
     * isSelected flag says.
     */
    private boolean isInit = true;
    private LayoutInflater mLayoutInflater;
    private Context mContext;

    public RelationshipAdapter(Context context, int resource, List<RelationshipVO> objects) {
        super(context, resource, objects);
        // datas is the same list handed to ArrayAdapter, so selection flags changed on click are
        // seen by both.
        this.datas = objects;
        isInit = true;
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_contact_relationship, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        setContentView(viewHolder, position);

        return convertView;
    }

    private void setContentView(ViewHolder viewHolder, final int position) {
        if (datas == null || datas.size() == 0) {
            return;
        }
        final RelationshipVO relationshipVO = datas.get(position);
        viewHolder.ivAvatar.setImageResource(relationshipVO.getDrawable());
        viewHolder.tvName.setText(relationshipVO.getResTitle());
        // For example, before any click and with item 2 already selected, rows 0 and 2 both show
        // the mark. After a click, only items matching the tapped value do.
        int visibility = (isInit && position == 0) || relationshipVO.isSelected() ? View.VISIBLE : View.GONE;
        viewHolder.ivStatus.setVisibility(visibility);
        // A new listener replaces the one left from this row view's earlier position, so a
        // recycled row acts for the item it now shows, held through the final relationshipVO.
        viewHolder.rootView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                for (RelationshipVO vo : datas) {
                    // Values are compared with ==, so every item sharing the tapped value becomes
                    // selected and all others are cleared.
                    vo.setIsSelected(vo.getValue() == relationshipVO.getValue());
                }
                isInit = false;
                notifyDataSetChanged();
            }
        });

    }

    /**
     * get selected status in the list
     *
     * @return position
     */
    public int getSelected() {
        // Returns the index of the first selected item, or 0 when none is selected. For example,
        // flags false, false, true give 2.
        int position = 0;
        int index = 0;
        for (RelationshipVO vo : datas) {
            if (!vo.isSelected()) {
                index++;
            } else {
                position = index;
                break;
            }
        }

        return position;
    }

    public class ViewHolder {
        @Bind(R.id.iv_relationship_avatar)
        ImageView ivAvatar;
        @Bind(R.id.tv_relationship_name)
        TextView tvName;
        @Bind(R.id.iv_selected_status)
        ImageView ivStatus;
        @Bind(R.id.fl_relationship)
        View rootView;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
