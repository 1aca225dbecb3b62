/*
 * Lets the user renew a device's service term by picking a product and paying through the Alipay
 * SDK. initView reads the device id and expiry date, then fetches the product list for a fixed SKU
 * and fills the grid. Choosing a cell marks it, stores it in mSelectedItem and shows the expiry
 * before and after adding that many years. The recharge row creates an order on the server and
 * runs the blocking SDK payment on a worker thread. It then hands the result string to
 * DeviceRechargeHandler, which reports it on the main thread and re-enables the row.
 */
package com.lorroren.safetycloud.ui.device;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.SCApplication;
import com.lorroren.safetycloud.alipay.PayResult;
import com.lorroren.safetycloud.base.MAException;
import com.lorroren.safetycloud.base.http.HttpLoader;
import com.lorroren.safetycloud.domain.PayInfoVO;
import com.lorroren.safetycloud.domain.ProductDetailVO;
import com.lorroren.safetycloud.domain.db.CallBack;
import com.lorroren.safetycloud.domain.param.PayCreateOrderReq;
import com.lorroren.safetycloud.ui.adapter.RechargeGridAdapter;
import com.lorroren.safetycloud.ui.base.BaseActivity;
import com.lorroren.safetycloud.utils.DateTimeUtils;
import com.lorroren.safetycloud.widget.NoScrollGridView;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Description 设备续费页面
 */

public class DeviceRechargeActivity extends BaseActivity {

    /**
     * Catalogue identifier sent to productSecondList to fetch the renewal options shown in the
     * grid.
     */
    private static final String SKU_ID = "XABUGCNPMNNJXGDZSMGHCFBLCEAKCOCT";
    private static final String ONE_YEAR_ID = "JLEJNMMRIZCZHVLNLPDRDBSZEBEJRQJW";
    private static final String TWO_YEAR_ID = "ZSTLTQRBMIHJAMYNTDBGQVTONJTFDWNH";
    private static final String THREE_YEAR_ID = "SWKBLCPXYKAEORNYFFQHMDKMBMQXMFIE";
    @Bind(R.id.rl_recharge)
    RelativeLayout rlRecharge;
    @Bind(R.id.gv_recharge_list)
    NoScrollGridView gvRecharge;
    @Bind(R.id.txt_before_recharge)
    TextView txtBeforeRecharge;      //充值前技术服务到期时间
    @Bind(R.id.txt_after_recharge)
    TextView txtAfterRecharge;       //充值后技术服务到期时间

    private String id;              //设备id
    private String valid;           //设备的有效期至（yyyy-MM-dd）
    /**
     * Starts as an empty product, so its id stays empty until a grid cell is picked;
     * onClickRecharge relies on this to detect that nothing was chosen.
     */
    private ProductDetailVO mSelectedItem = new ProductDetailVO();
    /**
     * Created while the activity is constructed, so the handler uses the main thread's looper; the
     * weak reference lets a late payment result be dropped if the activity is gone.
     */
    public DeviceRechargeHandler handler = new DeviceRechargeHandler(new WeakReference<DeviceRechargeActivity>(this));


    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_device_recharge);
        ButterKnife.bind(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        id = getIntent().getStringExtra("id");
        // The extra holds only a day, so a fixed time is appended to match the yyyy-MM-dd HH:mm:ss
        // pattern used when it is parsed in the grid click handler.
        valid = getIntent().getStringExtra("valid") + " 01:01:01";
        // Restored values take precedence over the intent; valid was saved with the time already
        // appended, so the time is not appended twice.
        if (savedInstanceState != null) {
            id = savedInstanceState.getString("id");
            valid = savedInstanceState.getString("valid");
        }
        // Loading starts here, not in initData, which is left empty.
        initView();
    }

    @Override
    public void addListener() {
        setLeftBannerClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {

    }

    private void initView() {
        getRechargeInfo();
    }

    private void getRechargeInfo() {
        HttpLoader.getInstance().productSecondList(TAG, SKU_ID, new CallBack<List<ProductDetailVO>>() {
            @Override
            public void onSuccess(final List<ProductDetailVO> data) {
                // The adapter shares the returned list, so setting isChecked on its items and
                // notifying the adapter redraws the selection.
                final RechargeGridAdapter rechargeGridAdapter = new RechargeGridAdapter(mContext, data);
                gvRecharge.setAdapter(rechargeGridAdapter);
                gvRecharge.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Clearing every flag first keeps exactly one cell checked.
                        for (ProductDetailVO bean : data) {
                            bean.setIsChecked(false);
                        }
                        data.get(position).setIsChecked(true);
                        mSelectedItem = data.get(position);
                        rechargeGridAdapter.notifyDataSetChanged();
                        Calendar mCalendar = Calendar.getInstance();
                        // Parsed again on each click from valid; if the result is null, both date
                        // texts keep their previous content.
                        Date date = DateTimeUtils.strToDate(valid, "yyyy-MM-dd HH:mm:ss");

                        if (date != null) {
                            mCalendar.setTime(date);
                            String strDate = DateTimeUtils.formatDate(date, "yyyy年MM月dd日");
                            txtBeforeRecharge.setText(getString(R.string.before_recharge) + strDate);

                            // getISkuCount is treated as a number of years: with a count of 2, the
                            // expiry moves to the same day two years later.
                            mCalendar.add(Calendar.YEAR, mSelectedItem.getISkuCount());
                            String afterDate = DateTimeUtils.formatDate(mCalendar.getTime(), "yyyy年MM月dd日");
                            txtAfterRecharge.setText(getString(R.string.after_recharge) + afterDate);
                        }
                    }
                });
            }

            @Override
            public void onFail(MAException e) {
                SCApplication.toast(e.getMessage());
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("id", id);
        outState.putString("valid", valid);
    }


    @OnClick(R.id.rl_why_recharge)
    public void onClickWhyRecharge() {
        showInfoPopup(getString(R.string.recharge_why), null);
    }

    @OnClick(R.id.rl_recharge)
    public void onClickRecharge() {
        // Disabled at once to block a second order; it is re-enabled on the no-choice path, on
        // order failure, and when the handler receives the payment result.
        rlRecharge.setEnabled(false);
        if (TextUtils.isEmpty(mSelectedItem.getId())) {
            showInfoPopup(getString(R.string.pls_choose_year), null);
            rlRecharge.setEnabled(true);
        } else {
            showProgressPopup();
            //创建订单
            PayCreateOrderReq req = new PayCreateOrderReq(id, mSelectedItem.getId(), 1, 1);
            // 发起请求
            HttpLoader.getInstance().payCreateOrder(TAG, req, new CallBack<PayInfoVO>() {
                @Override
                public void onSuccess(final PayInfoVO data) {
                    hideProgressPopup();
                    // 起线程 进行支付
                    Thread payThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // PayTask.pay blocks until the payment flow finishes, so it runs off
                            // the main thread and sends its result string back through the
                            // handler.
                            PayTask alipay = new PayTask(DeviceRechargeActivity.this);
                            String result = alipay.pay(data.getPayInfo());
                            Message msg = new Message();
                            msg.what = DeviceRechargeHandler.SDK_PAY_FLAG;
                            // msg.obj carries the raw result string that PayResult parses in
                            // handleMessage.
                            msg.obj = result;
                            handler.sendMessage(msg);
                        }
                    });
                    payThread.start();
                }

                @Override
                public void onFail(MAException e) {
                    SCApplication.toast(e.getMessage());
                    hideProgressPopup();
                    rlRecharge.setEnabled(true);
                }
            });
        }
    }


    private static class DeviceRechargeHandler extends Handler {

        public static final int SDK_PAY_FLAG = 1;
        public static final int SDK_CHECK_FLAG = 2;
        private WeakReference<DeviceRechargeActivity> weakReference;
        private int currentItem = 0;


        public DeviceRechargeHandler(WeakReference<DeviceRechargeActivity> wk) {
            weakReference = wk;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DeviceRechargeActivity deviceRechargeActivity = weakReference.get();
            if (deviceRechargeActivity != null) {
                // Drops any further queued payment results, so only the one being handled is
                // reported.
                if (deviceRechargeActivity.handler.hasMessages(SDK_PAY_FLAG))
                    deviceRechargeActivity.handler.removeMessages(SDK_PAY_FLAG);
                switch (msg.what) {
                    case SDK_PAY_FLAG: {
                        // Re-enabled for every outcome, so after a failed or pending payment the
                        // user can try again.
                        deviceRechargeActivity.rlRecharge.setEnabled(true);
                        PayResult payResult = new PayResult((String) msg.obj);
                        /**
                         * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                         */
                        String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                            SCApplication.toast("支付成功");
                            // The screen closes only on the success status; the pending and
                            // failure cases leave it open.
                            deviceRechargeActivity.finish();
                        } else {
                            // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                            if (TextUtils.equals(resultStatus, "8000")) {
                                SCApplication.toast("支付结果确认中");
                            } else {
                                // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                                SCApplication.toast("支付失败");
                            }
                        }
                        break;
                    }
                    case SDK_CHECK_FLAG: {
                        SCApplication.toast("检查结果为：" + msg.obj);
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }
}
