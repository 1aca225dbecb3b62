/*
 * Lets the user create or edit a circular fence by moving the map to pick its center, searching
 * places by keyword, choosing a radius from a wheel popup and submitting. initView reads the
 * intent extras, loading existing values in modify mode, then sets up the map and the POI result
 * list. addListener wires the banner buttons and the search box, and initData builds the radius
 * choices. When the map becomes ready, and after each finished camera move, updateFenceView
 * resizes the fence overlay. Each finished camera move also reverse-geocodes the new center into
 * the location label. Submitting sends the camera center, radius and name to fenceUpdate or
 * fenceCreate, depending on type.
 */
package com.lorroren.safetycloud.ui.smartfence;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.lorroren.safetycloud.AppCache;
import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.SCApplication;
import com.lorroren.safetycloud.base.MAException;
import com.lorroren.safetycloud.base.NoDoubleClickListener;
import com.lorroren.safetycloud.base.http.HttpLoader;
import com.lorroren.safetycloud.base.logger.Logger;
import com.lorroren.safetycloud.domain.base.SCLatLng;
import com.lorroren.safetycloud.domain.db.CallBack;
import com.lorroren.safetycloud.domain.param.FenceOptReq;
import com.lorroren.safetycloud.ui.adapter.POIListViewAdapter;
import com.lorroren.safetycloud.ui.base.BaseActivity;
import com.lorroren.safetycloud.ui.popup.WheelSelectDataPopup;
import com.lorroren.safetycloud.ui.popup.WheelSelectListener;
import com.lorroren.safetycloud.utils.StringUtils;
import com.lorroren.safetycloud.utils.ToolUtils;
import com.lorroren.safetycloud.widget.map.CameraPosition;
import com.lorroren.safetycloud.widget.map.MapCamera;
import com.lorroren.safetycloud.widget.map.OnCameraChangeListener;
import com.lorroren.safetycloud.widget.map.OnMapReadyCallBack;
import com.lorroren.safetycloud.widget.map.SCMapView;
import com.lorroren.safetycloud.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建监控区域
 */

public class SmartFenceOptActivity extends BaseActivity implements XListView.IXListViewListener,
        PoiSearch.OnPoiSearchListener,GeocodeSearch.OnGeocodeSearchListener, OnMapReadyCallBack {


    @Bind(R.id.et_search)
    EditText etSearch;
    @Bind(R.id.iv_search_clear)
    ImageView ivSearchClear;
    @Bind(R.id.edt_fence_name)
    EditText edtFenceName;
    @Bind(R.id.txt_fence_loc)
    TextView txtFenceLoc;
    @Bind(R.id.sc_map_view)
    SCMapView scMapView;
    @Bind(R.id.img_fence)
    ImageView imgFence;
    @Bind(R.id.iv_fence_full_map)
    ImageView ivFenceFullMap;
    @Bind(R.id.txt_radius)
    TextView txtRadius;
    private boolean isMapLoaded;

    /**
     * 新建
     */
    public static final int NEW_FENCE = 0;

    /**
     * 修改
     */
    public static final int MODIFY_FENCE = 1;

    /**
     * 围栏类型
     * {@link #NEW_FENCE} or {@link #MODIFY_FENCE}
     */
    public static final String EXTRA_FENCE_TYPE = "fence_type";

    /**
     * 围栏名
     */
    public static final String EXTRA_FENCE_NAME = "fence_name";

    /**
     * 围栏ID
     */
    public static final String EXTRA_FENCE_ID = "fence_id";

    /**
     * 目标ID
     */
    public static final String EXTRA_FENCE_USER_ID = "fence_user_id";

    /**
     * 围栏位置描述
     */
    public static final String EXTRA_FENCE_LOC = "fence_loc";

    /**
     * 围栏坐标 中心点
     */
    public static final String EXTRA_FENCE_LAT = "fence_lat";
    public static final String EXTRA_FENCE_LON = "fence_lon";

    /**
     * 围栏半径
     */
    public static final String EXTRA_FENCE_RADIUS = "fence_radius";

    @Bind(R.id.lv_search)
    XListView mLvPoiResult;

    private int screenWidth,screenHeight;
    /**
     * Default radius, also used when modify mode gets no radius extra; the wheel popup offers 300
     * to 1000, so 1000 matches its top entry.
     */
    int radius = 1000;
    /**
     * These are filled from the intent only in modify mode; for a new fence lat and lon stay 0.0,
     * which onMapReady treats as no stored center.
     */
    String fenceName, fenceId,address;
    int type;
    double lat, lon;
    private String userId;

    private PoiSearch mPoiSearch = null;
    /**
     * The current POI query; onPoiSearched accepts only results whose query equals this one, so
     * replacing it discards responses to older searches.
     */
    private PoiSearch.Query query;// Poi查询条件类
    private POIListViewAdapter mPoiListAdapter;
    private List<PoiItem> mPoiInfoList = new ArrayList<PoiItem>(); // POI结果列表
    private int totalPageNum = 0; // 返回结果总页数
    /**
     * Zero-based page index; searchAddress and the suggestion-city retry reset it to 0, and
     * onLoadMore advances it.
     */
    private int pageNo = 0; // 当前页页号
    private String mCity;

    private GeocodeSearch mGeoSearch = null;
    /**
     * Created in initData, so onClickRadius depends on initData having already run.
     */
    WheelSelectDataPopup wheelSelectSmartFencePopup = null;

    /**
     * Pull-to-refresh does nothing here; the list only pages forward through onLoadMore.
     */
    @Override
    public void onRefresh() {

    }

    /**
     * Requests the next page while one remains, e.g. with totalPageNum 3: pageNo 0 gives 2 > 0 and
     * moves to 1, 1 moves to 2, then 2 > 2 fails, so loading stops with a no-result toast.
     */
    @Override
    public void onLoadMore() {
        // Before the first search there is no query or search object, so there is nothing to page.
        if (query == null || null == mPoiSearch) {
            return;
        }
        // 加载更多
        if (totalPageNum - 1 > pageNo) {
            pageNo++;
            query.setPageNum(pageNo);
            mPoiSearch.searchPOIAsyn();
        } else {
            mLvPoiResult.stopLoadMore();
            SCApplication.toast(R.string.no_result);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view gets the lifecycle calls forwarded here and in onPause and onDestroy, each
        // after the activity's own super call.
        scMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        scMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        scMapView.onDestroy();
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_smart_fence_opt);
        ButterKnife.bind(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        // A missing type extra falls back to NEW_FENCE, so the screen creates a fence unless told
        // otherwise.
        type = getIntent().getIntExtra(EXTRA_FENCE_TYPE, NEW_FENCE);
        userId = getIntent().getStringExtra(EXTRA_FENCE_USER_ID);

        // screenWidth is the threshold updateFenceView uses to choose between the sized overlay
        // and the full-map indicator.
        screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        screenHeight = mContext.getResources().getDisplayMetrics().heightPixels;

        if (type == MODIFY_FENCE) {
            fenceId = getIntent().getStringExtra(EXTRA_FENCE_ID);
            fenceName = getIntent().getStringExtra(EXTRA_FENCE_NAME);
            address = getIntent().getStringExtra(EXTRA_FENCE_LOC);
            // Missing radius, lat or lon extras fall back to 1000 and 0.0; a 0.0 coordinate later
            // makes onMapReady center on the last known location instead.
            radius = getIntent().getIntExtra(EXTRA_FENCE_RADIUS, 1000);
            lat = getIntent().getDoubleExtra(EXTRA_FENCE_LAT, 0.0);
            lon = getIntent().getDoubleExtra(EXTRA_FENCE_LON, 0.0);
            txtFenceLoc.setText(address);
            edtFenceName.setText(fenceName);
        }
        // The radius label is set after this, and it shows either the default or the radius read
        // from the intent.
        initMap(savedInstanceState);


        // 半径
        txtRadius.setText(getString(R.string.radius_meter, radius));

        mPoiListAdapter = new POIListViewAdapter(this, mPoiInfoList);
        mLvPoiResult.setAdapter(mPoiListAdapter);

        // Tapping a result hides the list and keyboard, writes the POI's snippet and title into
        // the location label, and centers the map on the POI at four levels below maximum zoom.
        mLvPoiResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mLvPoiResult.setVisibility(View.GONE);
                hideInput();
                // 将地图移动到选中的POI
                if (parent.getAdapter().getItem(position) != null) {
                    PoiItem poiItem = (PoiItem) parent.getAdapter().getItem(position);
                    txtFenceLoc.setText(poiItem.getSnippet() + poiItem.getTitle());
                    scMapView.moveCamera(new MapCamera(new SCLatLng(poiItem.getLatLonPoint().getLatitude(),poiItem.getLatLonPoint().getLongitude()), scMapView.getMaxZoomLevel() -4  ));
                    // The radius itself is unchanged; the label is just rewritten with the current
                    // value.
                    txtRadius.setText(getString(R.string.radius_meter, radius));
                }
            }
        });
    }

    @Override
    public void addListener() {
        // The left banner button closes the screen without saving anything.
        setLeftBannerClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setRightBannerClick(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                fenceInfoOpt();
            }
        });

        etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts either the IME search action or an Enter key press; event can be null
                // for IME actions, hence the null check, and returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    hideInput();
                    searchAddress();
                    return true;
                }
                return false;
            }

        });

        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon and the result list are shown only while the box has text, so
                // emptying it also hides any results.
                if (s != null && s.length() > 0) {
                    ivSearchClear.setVisibility(View.VISIBLE);
                    mLvPoiResult.setVisibility(View.VISIBLE);
                } else {
                    ivSearchClear.setVisibility(View.GONE);
                    mLvPoiResult.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence str, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
    }

    @Override
    protected void initData() {
        // Builds eight radius choices: i runs 3 to 10, giving "300", "400" up to "1000", with the
        // same string as both key and label.
        List<Pair<String,String>> pairRadius = new ArrayList<>();
        for (int i =3;i < 11; i++) {
            String tmp = "" + i * 100;
            pairRadius.add(new Pair(tmp,tmp));
        }
        wheelSelectSmartFencePopup = new WheelSelectDataPopup(mContext,pairRadius,
                new WheelSelectListener() {
                    @Override
                    public void onConfirmListener(Pair item) {
                        // The selected key is parsed back to an int; every entry is numeric, so
                        // parsing succeeds, and the overlay is resized for the new radius.
                        radius = Integer.valueOf(StringUtils.ValueToEmpty(item.first));
                        txtRadius.setText(getString(R.string.radius_meter, radius));
                        updateFenceView();
                    }

                    @Override
                    public void onCancel() {

                    }
                });

    }

    /**
     * Centers on the passed coordinates only when both are non-zero, so a fence lying exactly on a
     * zero coordinate is treated as absent and the last cached location is used instead; both
     * branches zoom to four levels below maximum.
     */
    @Override
    public void onMapReady() {
        Logger.d("onMapReady.........");
        isMapLoaded = true;
        if (lat != 0.0 && lon != 0.0) {
            scMapView.moveCamera(new MapCamera(new SCLatLng(lat, lon), scMapView.getMaxZoomLevel() - 4));
        } else {
            SCLatLng lastLatLng = AppCache.getInstance().getMyLastLocation();
            scMapView.moveCamera(new MapCamera(lastLatLng, scMapView.getMaxZoomLevel() - 4));
        }
        // The overlay is sized only after the camera is set, because its pixel size depends on the
        // map's current scale.
        updateFenceView();
    }

    /**
     * Both save overloads forward to the map view so it can restore its state when the activity is
     * recreated.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState);
        scMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        scMapView.onSaveInstanceState(outState);
    }

    private void initMap(Bundle savedInstanceState) {
        // After each finished camera move, the new center is reverse-geocoded asynchronously with
        // a 200 search radius in AMAP coordinates, and the overlay is resized because zooming
        // changes the scale.
        scMapView.setOnCameraChangeListener(new OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // This local query is separate from the POI query field, so moving the map leaves
                // POI paging state untouched.
                RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(cameraPosition.target.getLat(),cameraPosition.target.getLng()), 200,
                        GeocodeSearch.AMAP);
                mGeoSearch.getFromLocationAsyn(query);
                // 位置
                updateFenceView();
            }
        });
        scMapView.setZoomGesturesEnabled(true);
        scMapView.setScrollGesturesEnabled(true);
        // Passing this as the ready callback is what later triggers onMapReady.
        scMapView.onCreate(savedInstanceState,this);

        mGeoSearch = new GeocodeSearch(this);
        // Reverse-geocode results are delivered to onRegeocodeSearched.
        mGeoSearch.setOnGeocodeSearchListener(this);

    }

    @OnClick(R.id.txt_radius)
    public void onClickRadius() {
        wheelSelectSmartFencePopup.showAtLocation(findViewById(R.id.root_content));
    }

    @OnClick(R.id.iv_search_clear)
    public void onClickSearchClear() {
        mLvPoiResult.setVisibility(View.GONE);
        // Clearing the text also fires onTextChanged, which hides the clear icon and the list.
        etSearch.getText().clear();
        hideInput();
    }

    /**
     * With empty input it only shows a prompt; otherwise it starts a fresh search in the cached
     * city from page 0, ten items per page, and results arrive in onPoiSearched.
     */
    private void searchAddress() {
        String searchLocation = ToolUtils.getEditTextValue(etSearch);
        // The list is made visible before the input is checked, so it shows even when the search
        // is rejected as empty.
        mLvPoiResult.setVisibility(View.VISIBLE);
        hideProgressPopup();
        if (TextUtils.isEmpty(searchLocation)) {
            showInfoPopup(getString(R.string.pls_input_search_location), null);
        } else {
            // keyWord表示搜索字符串，
            // 第二个参数表示POI搜索类型，二者选填其一，
            // POI搜索类型共分为以下20种：汽车服务|汽车销售|
            // 汽车维修|摩托车服务|餐饮服务|购物服务|生活服务|体育休闲服务|医疗保健服务|
            // 住宿服务|风景名胜|商务住宅|政府机构及社会团体|科教文化服务|交通设施服务|
            // 金融保险服务|公司企业|道路附属设施|地名地址信息|公共设施
            // cityid表示POI搜索区域，可以是城市编码也可以是城市名称，也可以传空字符串，空字符串代表全国在全国范围内进行搜索
            // 初始化查询条件
            pageNo = 0;
            query = new PoiSearch.Query(searchLocation, "", AppCache.getInstance().getCity());
            query.setPageSize(10);// 设置每页最多返回多少条POIItem
            query.setPageNum(pageNo);// 设置查第一页
            mPoiSearch = new PoiSearch(this, query);
            mPoiSearch.setOnPoiSearchListener(this);
            mPoiSearch.searchPOIAsyn();
        }
    }

    /**
     * The submitted center is the map camera's current target, not the label text or a tapped POI,
     * so the fence is wherever the map is centered at the moment of submitting.
     */
    private void fenceInfoOpt() {
        SCLatLng gcjLatLng = scMapView.getCameraPosition().target;
        FenceOptReq req = new FenceOptReq();
        req.setFenceRadius(radius);
        req.setLat(gcjLatLng.getLat());
        req.setLon(gcjLatLng.getLng());
        // The target id is sent only when one was supplied and is non-blank.
        if (StringUtils.isNotBlank(userId)) {
            req.setTargeId(userId);
        }

        final String fenceName = ToolUtils.getEditTextValue(edtFenceName);
        // A blank name stops submission before any request or progress popup.
        if (StringUtils.isBlank(fenceName)) {
            showInfoPopup(getString(R.string.pls_input_fence_name),null);
            return;
        } else {
            req.setFenceName(fenceName);
        }
        // Each callback below hides this progress popup; success toasts the server's message and
        // closes the screen, while failure shows a generic error and leaves the screen open so the
        // user can retry.
        showProgressPopup();
        if (type == MODIFY_FENCE) {
            // Only modify mode sends the fence id, which the update call needs to find the
            // existing fence.
            req.setFenceId(fenceId);
            HttpLoader.getInstance().fenceUpdate(TAG, req, new CallBack<String>() {
                @Override
                public void onSuccess(String data) {
                    hideProgressPopup();
                    SCApplication.toast(data);
                    finish();
                }

                @Override
                public void onFail(MAException e) {
                    hideProgressPopup();
                    showInfoPopup(getString(R.string.server_failed),null);
                }
            });

        } else {
            HttpLoader.getInstance().fenceCreate(TAG, req, new CallBack<String>() {
                @Override
                public void onSuccess(String data) {
                    hideProgressPopup();
                    SCApplication.toast(data);
                    finish();
                }

                @Override
                public void onFail(MAException e) {
                    hideProgressPopup();
                    showInfoPopup(getString(R.string.server_failed),null);
                }
            });
        }

    }

    /**
     * Sizes the fence overlay as (int)(radius / scalePerPixel) * 4; e.g. radius 1000 and scale 5
     * give 200, then 800 px, shown as 800x800 on a 1080-wide screen, while scale 2 gives 2000,
     * which reaches the screen width, so the full-map indicator replaces the overlay.
     */
    private void updateFenceView() {

        float scalePerPixel = scMapView.getScalePerPixel();
        ViewGroup.LayoutParams para = imgFence.getLayoutParams();
        // The cast truncates before multiplying by 4, so the size is always a multiple of 4.
        int size = (int)(radius / scalePerPixel) * 4;
        if (size >= screenWidth) {
            ivFenceFullMap.setVisibility(View.VISIBLE);
            imgFence.setVisibility(View.GONE);

        } else {
            ivFenceFullMap.setVisibility(View.GONE);
            imgFence.setVisibility(View.VISIBLE);
            para.height = size;
            para.width = size;
            imgFence.setLayoutParams(para);
        }
    }

    /**
     * Handles a page of POI results: the first page replaces the list and later pages append to
     * it.
     */
    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // The load-more indicator is stopped first, whatever the outcome.
        mLvPoiResult.stopLoadMore();
        hideProgressPopup();

        // 1000 is the AMap services success code; any other code is shown in a toast with the code
        // appended.
        if (rCode == 1000) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                // Results for an older query are ignored, so a slow response cannot overwrite a
                // newer search.
                if (result.getQuery().equals(query)) {// 是否是同一条
                    totalPageNum = result.getPageCount();// 获取总共页数
                    List<PoiItem> poiItems = result.getPois();// 获取当前页POI数据
                    if (poiItems != null && poiItems.size() > 0) {

                        // Page 0 means a new search, so earlier results are dropped; later pages
                        // from onLoadMore append instead.
                        if (pageNo == 0) {
                            mPoiInfoList.clear();
                        }
                        for (PoiItem item : result.getPois()) {
                            mPoiInfoList.add(item);
                        }
                        mPoiListAdapter.notifyDataSetChanged();

                    } else {
                        // An empty page may come with suggested cities; in that case the same
                        // keyword and category are searched again from page 0 in the first
                        // suggested city.
                        List<SuggestionCity> suggestionCities = result
                                .getSearchSuggestionCitys();
                        if (suggestionCities.size() > 0) {
                            // 在建议的城市中重新搜索
                            mCity = suggestionCities.get(0).getCityName();
                            pageNo = 0;
                            query = new PoiSearch.Query(query.getQueryString(), query.getCategory(), mCity);
                            query.setPageSize(10);
                            query.setPageNum(pageNo);
                            mPoiSearch = new PoiSearch(mContext, query);
                            mPoiSearch.setOnPoiSearchListener(this);
                            mPoiSearch.searchPOIAsyn();
                        } else if (pageNo == 0) {
                            mPoiInfoList.clear();
                            mPoiListAdapter.notifyDataSetChanged();
                        }
                    }
                }

            } else {
                SCApplication.toast(R.string.no_result);
            }
        } else {
            SCApplication.toast( getString(R.string.error_other) + rCode);
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    /**
     * Any successful result replaces the location label with the first nearby POI's snippet and
     * title, including text set from the intent or from a POI tap, and clears the label when no
     * titled POI is found.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        hideProgressPopup();
        if (rCode == 1000) {
            if (result != null && result.getRegeocodeAddress() != null&& result.getRegeocodeAddress().getFormatAddress() != null) {

                if (result.getRegeocodeAddress().getPois() != null && result.getRegeocodeAddress().getPois().size() > 0 && !TextUtils.isEmpty(result.getRegeocodeAddress().getPois().get(0).getTitle())) {
                    String title = result.getRegeocodeAddress().getPois().get(0).getTitle();
                    txtFenceLoc.setText(result.getRegeocodeAddress().getPois().get(0).getSnippet()+title);
                } else {
                    txtFenceLoc.setText("");
                }
            } else {
                SCApplication.toast(R.string.no_result);
            }
        } else {
            SCApplication.toast( getString(R.string.error_other) + rCode);
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }
}
