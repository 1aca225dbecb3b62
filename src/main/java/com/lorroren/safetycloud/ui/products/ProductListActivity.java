/*
 * Lists products fetched through HttpLoader. initView attaches an adapter backed by mProductList.
 * initData shows a progress popup and requests the list, and the success callback refills that
 * same list in place, toggles the empty-state view and refreshes the adapter. Tapping a row opens
 * the friend list for opt type 1 or the item's outer URL in a viewing app for opt type 2; other
 * types do nothing. The left banner finishes the activity and the centre banner scrolls the list
 * to the top.
 */
package com.lorroren.safetycloud.ui.products;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.SCApplication;
import com.lorroren.safetycloud.base.MAException;
import com.lorroren.safetycloud.base.NoDoubleClickListener;
import com.lorroren.safetycloud.base.http.HttpLoader;
import com.lorroren.safetycloud.domain.ProductListVO;
import com.lorroren.safetycloud.domain.db.CallBack;
import com.lorroren.safetycloud.ui.adapter.ProductListAdapter;
import com.lorroren.safetycloud.ui.base.BaseActivity;
import com.lorroren.safetycloud.ui.friend.FriendListActivity;
import com.lorroren.safetycloud.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductListActivity extends BaseActivity {

    //***************** 控件 *****************//


    @Bind(R.id.lv_product) ListView lvProduct;
    @Bind(R.id.rl_no_data) View rlNoData;

    //***************** 内部变量 *****************//

    private ProductListAdapter mProductAdapter;
    /**
     * The adapter holds this same instance, so results must go in by clear and add rather than by
     * assigning a new list.
     */
    private List<ProductListVO> mProductList = new ArrayList<>();

    /**************************************** view相关 ****************************************/
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_product_list);
        // Binding comes after setContentView so the bound ids resolve in the inflated layout.
        ButterKnife.bind(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mProductAdapter = new ProductListAdapter(this, mProductList);
        lvProduct.setAdapter(mProductAdapter);
        lvProduct.setDividerHeight(0);
    }

    @Override
    public void addListener() {
        setLeftBannerClick(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        setBannerCenterClick(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                lvProduct.smoothScrollToPosition(0);
            }
        });
        lvProduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the list's own adapter; a null item ends the tap with no
                // action.
                Object obj = parent.getAdapter().getItem(position);
                if (obj == null) {
                    return;
                }
                ProductListVO item = (ProductListVO) obj;
                if (item.getIOptType() == 1) {//好友列表
                    Intent intent = new Intent(mContext, FriendListActivity.class);
                    intent.putExtra("ed_operate_type", 5);
                    startActivity(intent);
                } else if (item.getIOptType() == 2){//外部链接
                    // A blank URL ends the tap without starting anything.
                    if (StringUtils.isBlank(item.getCOutUrl())) {
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(item.getCOutUrl()));
                    try {
                        // If no installed app can view the URL, the exception is caught and the
                        // tap has no effect.
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No installed app handles this URL; the tap does nothing.
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        showProgressPopup();
        HttpLoader.getInstance().productList(TAG, new CallBack<List<ProductListVO>>() {
            @Override
            public void onSuccess(List<ProductListVO> list) {
                hideProgressPopup();
                // An empty result shows the no-data view; any other size hides it.
                rlNoData.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
                mProductList.clear();
                for(ProductListVO item : list) {
                    mProductList.add(item);
                }
                // Invalidating makes the list rebuild its rows from the refilled mProductList.
                mProductAdapter.notifyDataSetInvalidated();
            }
            @Override
            public void onFail(MAException exception) {
                // On failure the progress popup closes, the message is toasted, and the previous
                // list contents stay shown.
                hideProgressPopup();
                SCApplication.toast(exception.getMessage());
            }
        });
    }

}
