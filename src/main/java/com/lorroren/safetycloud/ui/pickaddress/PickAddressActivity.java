/*
 * Lets the user pick a location on a map and returns it to the caller. Coordinates and address
 * text arrive in the ed_lat, ed_lng and ed_obj_name extras, and the map opens there or at the last
 * cached location. Each time the camera stops, its centre is reverse-geocoded with AMap, which
 * fills the detail field, moves lat/lng to the first named POI and builds a comma-joined province,
 * city, district and township string. Keyword searches run paged AMap POI queries in the cached
 * city, and picking a result moves the camera. Confirm sends lat, lng, the detail text and that
 * string back as the result.
 */
package com.lorroren.safetycloud.ui.pickaddress;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.lorroren.safetycloud.AppCache;
import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.SCApplication;
import com.lorroren.safetycloud.domain.base.SCLatLng;
import com.lorroren.safetycloud.ui.adapter.POIListViewAdapter;
import com.lorroren.safetycloud.ui.base.BaseActivity;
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

public class PickAddressActivity extends BaseActivity implements XListView.IXListViewListener, PoiSearch.OnPoiSearchListener, GeocodeSearch.OnGeocodeSearchListener, OnMapReadyCallBack {
    /**
     * Result extra holding formatAddress, the comma-joined province, city, district and township;
     * the other result extras reuse the ed_* keys read in initView.
     */
    public static final String EXTRA_FORMAT_ADDRESS = "extra_format_address";
    @Bind(R.id.sc_map_view)
    SCMapView scMapView;
    @Bind(R.id.lv_search)
    XListView mLvPoiResult;
    @Bind(R.id.et_search)
    EditText etSearch;
    @Bind(R.id.iv_search_clear)
    ImageView ivSearchClear;
    @Bind(R.id.edt_address_detail)
    EditText edtAddressDetail;

    private POIListViewAdapter mPoiListAdapter;
    /**
     * The adapter is built on this same list instance, so results are cleared or appended in place
     * and then notifyDataSetChanged is called.
     */
    private List<PoiItem> mPoiInfoList = new ArrayList<>();
    /**
     * Start from the intent extras and are overwritten on every camera stop and again by a
     * successful reverse-geocode with a named POI; these are the coordinates confirm returns.
     */
    private double lat;
    private double lng;
    private String address;
    /**
     * Set only by a successful reverse-geocode, so confirm returns null for it until one has
     * completed.
     */
    private String formatAddress;

    /**
     * 定义查询相关数据
     */
    private int totalPageNum = 0;
    /**
     * Zero-based page of the current query; totalPageNum is the page count from the last matching
     * result.
     */
    private int pageNo = 0;

    /**
     * The query currently shown; results whose query does not equal it are ignored in
     * onPoiSearched.
     */
    private PoiSearch.Query query;

    private GeocodeSearch mGeoSearch = null;
    private PoiSearch mPoiSearch=null;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_pick_addr);
        ButterKnife.bind(this);

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // A missing ed_lat or ed_lng reads as 0, which onMapReady treats as no position.
        address = getIntent().getStringExtra("ed_obj_name");
        lat = getIntent().getDoubleExtra("ed_lat", 0);
        lng = getIntent().getDoubleExtra("ed_lng", 0);

        edtAddressDetail.setText(address);

        initMap(savedInstanceState);

        mPoiListAdapter = new POIListViewAdapter(this, mPoiInfoList);
        mLvPoiResult.setAdapter(mPoiListAdapter);
        mLvPoiResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mLvPoiResult.setVisibility(View.GONE);
                hideInput();
                // A null item is ignored, though the list has already been hidden and the keyboard
                // closed.
                if (parent.getAdapter().getItem(position) != null) {
                    PoiItem pickedPoiItem = (PoiItem) parent.getAdapter().getItem(position);
                    // Snippet and title are joined with no separator, as in onRegeocodeSearched:
                    // snippet "12 West Rd" and title "Library" give "12 West RdLibrary".
                    edtAddressDetail.setText(pickedPoiItem.getSnippet()+pickedPoiItem.getTitle());
                    // Zooms to four levels under the map's maximum, the same level onMapReady
                    // uses.
                    scMapView.moveCamera(new MapCamera(
                            new SCLatLng(pickedPoiItem.getLatLonPoint().getLatitude(),
                                    pickedPoiItem.getLatLonPoint().getLongitude()), scMapView.getMaxZoomLevel() - 4));
                }
            }
        });
    }


    @Override
    public void addListener() {
        setLeftBannerClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickAddressActivity.this.finish();
            }
        });

        etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Runs the search on the keyboard's search action or an Enter key; event is null
                // for plain IME actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    hideInput();
                    searchAddress();
                    handled = true;
                }
                return handled;
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon and result list are shown only while the box holds text, so
                // emptying it also hides the list.
                if (s != null && s.length() > 0) {
                    ivSearchClear.setVisibility(View.VISIBLE);
                    mLvPoiResult.setVisibility(View.VISIBLE);
                } else{
                    ivSearchClear.setVisibility(View.GONE);
                    mLvPoiResult.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initData() {
        List<Pair<String, String>> pairRadius = new ArrayList<>();
        for (int i=3; i<11; i++) {
            String tmp = 100 * i + "";
            pairRadius.add(new Pair<>(tmp, tmp));
        }
    }

    @Override
    public void onMapReady() {
        SCLatLng lastLatLng;
        // Both coordinates must be non-zero to use the passed position: lat 31.2 with lng 0 falls
        // back to the cached last location.
        if(lat != 0 && lng !=0) {
            lastLatLng = new SCLatLng(lat, lng);
        } else {
            lastLatLng = AppCache.getInstance().getMyLastLocation();
        }
        scMapView.moveCamera(new MapCamera(lastLatLng, scMapView.getMaxZoomLevel() - 4));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view needs each activity lifecycle call forwarded to it.
        scMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        scMapView.onPause();
    }

    /**
     * 销毁地图
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        scMapView.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        scMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState);
        scMapView.onSaveInstanceState(outState);
    }

    /**
     * Registers the camera listener, then starts the map with this activity as its ready callback,
     * then creates the geocoder that the listener uses.
     */
    private void initMap(Bundle savedInstanceState) {

        scMapView.setOnCameraChangeListener(new OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // Every camera stop records the new centre as the picked point and asks AMap for
                // the address within 200 metres of it, answered in onRegeocodeSearched.
                lat = cameraPosition.target.getLat();
                lng = cameraPosition.target.getLng();
                RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(lat, lng), 200, GeocodeSearch.AMAP);
                mGeoSearch.getFromLocationAsyn(query);
            }
        });
        scMapView.setZoomGesturesEnabled(true);
        scMapView.setScrollGesturesEnabled(true);
        scMapView.onCreate(savedInstanceState, this);
        mGeoSearch = new GeocodeSearch(this);
        mGeoSearch.setOnGeocodeSearchListener(this);
    }

    @OnClick(R.id.iv_search_clear)
    public void onClickSearchClear() {
        mLvPoiResult.setVisibility(View.GONE);
        // Clearing the text also fires onTextChanged with empty text, which hides the clear icon.
        etSearch.getText().clear();
        hideInput();
    }

    private void searchAddress() {
        String searchLocation = ToolUtils.getEditTextValue(etSearch);
        mLvPoiResult.setVisibility(View.VISIBLE);
        hideProgressPopup();
        // An empty search only shows a prompt; otherwise a fresh 10-per-page query for the cached
        // city starts at page 0, replacing any earlier query and its paging.
        if (TextUtils.isEmpty(searchLocation)) {
            showInfoPopup(getString(R.string.pls_input_search_location), null);
        } else {
            pageNo = 0;
            query = new PoiSearch.Query(searchLocation, "", AppCache.getInstance().getCity());
            query.setPageSize(10);
            query.setPageNum(pageNo);
            mPoiSearch = new PoiSearch(this, query);
            mPoiSearch.setOnPoiSearchListener(this);
            mPoiSearch.searchPOIAsyn();
        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // There is nothing to page until a first search has run.
        if(query == null || mPoiSearch == null) {
            return;
        }
        // pageNo is zero-based, so with totalPageNum 3 pages 1 and 2 are loaded, and at pageNo 2
        // the list stops and the no-result toast shows.
        if(totalPageNum - 1 > pageNo) {
            pageNo++;
            query.setPageNum(pageNo);
            mPoiSearch.searchPOIAsyn();
        } else {
            mLvPoiResult.stopLoadMore();
            SCApplication.toast(R.string.no_result);
        }
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // The load-more footer is stopped on every reply, success or failure.
        mLvPoiResult.stopLoadMore();
        hideProgressPopup();
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getQuery() != null) {
                // A reply for an older query, one replaced by a newer search, is dropped.
                if (result.getQuery().equals(query)) {
                    totalPageNum = result.getPageCount();
                    List<PoiItem> list = result.getPois();
                    if (list != null && list.size() > 0) {
                        // Page 0 replaces the list and later pages append to it.
                        if (pageNo == 0) {
                            mPoiInfoList.clear();
                        }
                        for (PoiItem item : result.getPois()) {
                            mPoiInfoList.add(item);
                        }
                        mPoiListAdapter.notifyDataSetChanged();
                    } else {
                        // The retry needs the query to be in the cached city and the first
                        // suggestion to name another city; the new query is in that other city, so
                        // it fails the first test and at most one retry happens per search.
                        List<SuggestionCity> suggestionCities = result
                                .getSearchSuggestionCitys();
                        // With no POIs but some suggested cities, the same keywords are searched
                        // once more, from page 0, in the first suggested city.
                        if (suggestionCities != null && suggestionCities.size() > 0
                                && TextUtils.equals(query.getCity(), AppCache.getInstance().getCity())
                                && !TextUtils.equals(query.getCity(), suggestionCities.get(0).getCityName())) {
                            pageNo = 0;
                            query = new PoiSearch.Query(query.getQueryString(), "", suggestionCities.get(0).getCityName());
                            query.setPageSize(10);
                            query.setPageNum(pageNo);
                            mPoiSearch = new PoiSearch(mContext, query);
                            mPoiSearch.setOnPoiSearchListener(this);
                            mPoiSearch.searchPOIAsyn();
                        } else if (pageNo == 0) {
                            // An empty first page empties the list; an empty later page leaves
                            // earlier pages shown.
                            mPoiInfoList.clear();
                            mPoiListAdapter.notifyDataSetChanged();
                        }
                    }
                }
            } else {
                SCApplication.toast(R.string.no_result);
            }
        } else {
            // Any non-success code is shown appended to the generic error text.
            SCApplication.toast(getString(R.string.error_other) + rCode);
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult reHeoSearchResult, int rCode) {
        hideProgressPopup();
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (reHeoSearchResult != null && reHeoSearchResult.getRegeocodeAddress() != null
                    && reHeoSearchResult.getRegeocodeAddress().getFormatAddress() != null) {

                RegeocodeAddress reAddr = reHeoSearchResult.getRegeocodeAddress();
                // Builds formatAddress as province,city,district,township joined by commas, for
                // example "P,C,D,T".
                StringBuilder sb = new StringBuilder();
                sb.append(reAddr.getProvince()).append(",")
                    .append(reAddr.getCity()).append(",")
                    .append(reAddr.getDistrict()).append(",")
                    .append(reAddr.getTownship());
                formatAddress = sb.toString();

                List<PoiItem> pois = reHeoSearchResult.getRegeocodeAddress().getPois();
                // With a named first POI, the picked point moves from the map centre to that POI's
                // coordinates; otherwise the detail field is cleared and lat/lng keep the camera
                // centre.
                if(pois != null && pois.size() >0 && StringUtils.isNotBlank(pois.get(0).getTitle())) {
                    PoiItem poiItem = pois.get(0);
                    String str = poiItem.getSnippet()+poiItem.getTitle();
                    lat = poiItem.getLatLonPoint().getLatitude();
                    lng = poiItem.getLatLonPoint().getLongitude();
                    edtAddressDetail.setText(str);
                } else {
                    edtAddressDetail.setText("");
                }
            } else {
                SCApplication.toast(R.string.no_result);
            }
        } else {
            SCApplication.toast(getString(R.string.error_other) + rCode);
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
    }

    @OnClick(R.id.btn_confirm)
    public void onClickConfirm() {
        // Returns under the same ed_* keys that initView reads, with the name taken from the
        // detail field as the user may have edited it.
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putDouble("ed_lat", lat);
        bundle.putDouble("ed_lng", lng);
        bundle.putString("ed_obj_name", ToolUtils.getEditTextValue(edtAddressDetail));
        bundle.putString(EXTRA_FORMAT_ADDRESS, formatAddress);
        data.putExtras(bundle);
        setResult(RESULT_OK, data);
        finish();
    }
}
