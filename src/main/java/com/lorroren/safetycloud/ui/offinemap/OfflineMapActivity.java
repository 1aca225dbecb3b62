/*
 * Screen that lists offline city maps from the AMap OfflineMapManager and lets the user download,
 * pause, restart and delete them. initData creates the manager with this activity as its download
 * listener and caches every known city by name. It then fills localMapList with downloading cities
 * followed by downloaded ones for the adapter. Taps go through itemClick, which acts on the city's
 * state, while long taps and the right banner delete maps after a dialog. The shared localMapList
 * is rebuilt by updateView or by searchOfflineMap, depending on whether the search box holds text,
 * and download callbacks pick whichever matches.
 */
package com.lorroren.safetycloud.ui.offinemap;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.base.NoDoubleClickListener;
import com.lorroren.safetycloud.ui.adapter.OfflineMapAdapter;
import com.lorroren.safetycloud.ui.base.BaseActivity;
import com.lorroren.safetycloud.utils.StringUtils;
import com.lorroren.safetycloud.widget.MAAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OfflineMapActivity extends BaseActivity implements OfflineMapManager.OfflineMapDownloadListener {
    /**
     * Null until initData runs; every list refresh and download call goes through it.
     */
    private OfflineMapManager amapManager = null;

    /**
     * Counts consecutive restart taps on cities in state 3 or 5. It is shared by all cities and is
     * reset by taps in state -1, 0 or 2, or when it triggers a removal.
     */
    private int hittimes = 0;

    @Bind(R.id.et_search)
    EditText etSearch;
    @Bind(R.id.iv_search_clear)
    ImageView ivSearchClear;
    @Bind(R.id.ll_local_map_list)
    protected ListView mLlLocalMapList;

    /**
     * Starts a download by city name. An AMapException is only printed, with no message shown to
     * the user.
     */
    private void downMapForCity(String name) {
        try {
            amapManager.downloadByCityName(name);
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

    private OfflineMapAdapter lAdapter = null;

    private OfflineMapAdapter.OfflineItemClick itemClick = new OfflineMapAdapter.OfflineItemClick() {
        @Override
        public void OnClick(View v, OfflineMapCity city) {
            String cityName = city.getCity();
            // Branches on the city's download state: -1 removes and downloads again, 0 and 2 pause
            // the manager, 3 and 5 stop and restart, 6 downloads, and any other state does
            // nothing.
            switch (city.getState()) {
                case -1:
                    hittimes = 0;
                    amapManager.remove(cityName);
                    downMapForCity(cityName);
                    updateView();
                    break;
                case 0:
                    hittimes = 0;
                    amapManager.pause();
                    updateView();
                    break;
                case 2:
                    hittimes = 0;
                    amapManager.pause();
                    updateView();
                    break;
                case 3:
                    // after repeated taps the partial download is dropped and started over
                    if (hittimes > 3) {
                        amapManager.remove(cityName);
                        hittimes = 0;
                    } else {
                        hittimes++;
                    }
                    amapManager.stop();
                    downMapForCity(cityName);
                    updateView();
                    break;
                case 5:
                    if (hittimes > 3) {
                        amapManager.remove(cityName);
                        hittimes = 0;
                    } else {
                        hittimes++;
                    }
                    amapManager.stop();
                    downMapForCity(cityName);
                    updateView();
                    break;
                case 6:
                    // Neither resets hittimes nor refreshes the list, unlike the other branches.
                    downMapForCity(cityName);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void setContentLayout() {
        // Views must be inflated before ButterKnife.bind, which looks them up in this layout.
        setContentView(R.layout.activity_offline_map);
        ButterKnife.bind(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {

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
                new MAAlertDialog(mContext, getString(R.string.delete_offline_map)
                        , getString(R.string.psl_confirm_delete_all_of_offline_map)
                        , true, new MAAlertDialog.AlertDialogListener() {
                    @Override
                    public void onResult(boolean isPositive) {
                        if (isPositive) {
                            // Only cities from getDownloadOfflineMapCityList are removed;
                            // getDownloadingCityList is not iterated here.
                            for (OfflineMapCity item : amapManager.getDownloadOfflineMapCityList()) {
                                amapManager.remove(item.getCity());
                            }
                            // The refresh is posted 500 ms later on a Handler tied to this
                            // thread's looper, instead of running right after the removals.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    updateView();
                                }
                            }, 500);
                        }
                    }
                }).show();
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ivSearchClear.setVisibility(s!=null && s.length()>0?View.VISIBLE:View.GONE);
                // Every edit that leaves text replaces the list with search results, and emptying
                // the box restores the download list.
                if (s != null && s.length() > 0) {
                    searchOfflineMap(s);
                } else {
                    updateView();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mLlLocalMapList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                new MAAlertDialog(mContext, getString(R.string.delete_offline_map)
                        , getString(R.string.pls_confirm_delete)+localMapList.get(position).getCity()+getString(R.string.of_offline_map)
                        , true, new MAAlertDialog.AlertDialogListener() {
                    @Override
                    public void onResult(boolean isPositive) {
                        if (isPositive) {
                            amapManager.remove(localMapList.get(position).getCity());
                            updateView();
                        }
                    }
                }).show();
                // Returning true consumes the long click, so the row's normal click handling does
                // not also fire.
                return true;
            }
        });
    }

    /**
     * Every city the manager knows, keyed by city name and filled once in initData; this is the
     * source for searches. When a name repeats, the last city put wins.
     */
    private Map<String, OfflineMapCity> offlineMapCityMaps = new HashMap<>();

    @Override
    protected void initData() {
        amapManager = new OfflineMapManager(this, this);
        // Built from getOfflineMapCityList, a separate source from the two lists shown by default.
        for (OfflineMapCity city : amapManager.getOfflineMapCityList()) {
            offlineMapCityMaps.put(city.getCity(), city);
        }
        for (OfflineMapCity city:amapManager.getDownloadingCityList()) {
            localMapList.add(city);
        }
        for (OfflineMapCity city:amapManager.getDownloadOfflineMapCityList()) {
            localMapList.add(city);
        }
        // lAdapter is created only here, so updateView and searchOfflineMap must not run before
        // initData.
        lAdapter = new OfflineMapAdapter(mContext, 0, localMapList, itemClick);
        mLlLocalMapList.setAdapter(lAdapter);
    }

    @OnClick(R.id.iv_search_clear)
    public void onClickSearchClear() {
        // Clearing fires onTextChanged, which restores the download list. updateView then refreshes
        // it again.
        etSearch.getText().clear();
        updateView();
        hideInput();
    }

    @Override
    public void onDownload(int status, int completeCode, String downName) {
        // Statuses -1 to 5 all trigger a full refresh, or rerun the search while the box holds
        // text, and any other status is ignored. completeCode and downName are not used.
        if (status >= -1 && status <= 5 && etSearch.getText().length() > 0) {
            searchOfflineMap(etSearch.getText());
            return;
        }
        switch (status) {
            case -1:
                updateView();
                break;
            case 0:
                updateView();
                break;
            case 1:
                updateView();
                break;
            case 2:
                updateView();
                break;
            case 3:
                updateView();
                break;
            case 4:
                updateView();
                break;
            case 5:
                updateView();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckUpdate(boolean hasNew, String cityName) {

    }

    /**
     * Removal results are ignored; each caller of remove refreshes the list itself.
     */
    @Override
    public void onRemove(boolean success, String cityName, String describe) {

    }

    @Override
    protected void onDestroy() {
        // amapManager stays null if initData never ran, hence the check before destroy.
        if (amapManager != null) {
            amapManager.destroy();
        }
        super.onDestroy();
    }

    /**
     * The backing list handed to lAdapter. Both refresh methods clear and refill this same object
     * before notifyDataSetChanged.
     */
    private List<OfflineMapCity> localMapList = new ArrayList<>();

    /**
     * Rebuilds the default list with downloading cities first, then downloaded ones, and redraws
     * it.
     */
    public void updateView() {
        localMapList.clear();
        for (OfflineMapCity city:amapManager.getDownloadingCityList()) {
            localMapList.add(city);
        }
        for (OfflineMapCity city:amapManager.getDownloadOfflineMapCityList()) {
            localMapList.add(city);
        }
        lAdapter.notifyDataSetChanged();
    }

    /**
     * Shows every known city whose name starts with str, as tested by StringUtils.startsWith.
     * Results come in HashMap iteration order, not sorted. Example: typing one character lists
     * every city whose name begins with that character.
     */
    private void searchOfflineMap(CharSequence str) {
        localMapList.clear();
        for (String name : offlineMapCityMaps.keySet()) {
            if (StringUtils.startsWith(name, str)) {
                localMapList.add(offlineMapCityMaps.get(name));
            }
        }
        lAdapter.notifyDataSetChanged();
    }
}
