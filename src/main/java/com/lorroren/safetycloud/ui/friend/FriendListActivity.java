/*
 * Shows the current user's friends, filtered and sorted for a mode taken from the
 * "ed_operate_type" extra, with a search box, a letter sidebar and per-mode click, swipe or
 * selection handling. initView reads the user id, group limit and mode, then sets the banner and
 * the other-methods link; each onResume runs loadFriendData. That call chains Bolts tasks: it
 * fetches friend ids, then their user profiles, filters and sorts them on a background executor,
 * and on the UI thread copies them into mFriends and rebuilds the adapter. The adapter is also
 * where search filtering and, in mode 4, member selection happen, and the Finish button checks the
 * group size before returning or uploading the choice.
 */
package com.lorroren.safetycloud.ui.friend;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorroren.easeui.widget.EaseSidebar;
import com.lorroren.safetycloud.AppCache;
import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.SCApplication;
import com.lorroren.safetycloud.base.MAException;
import com.lorroren.safetycloud.base.NoDoubleClickListener;
import com.lorroren.safetycloud.base.http.HttpLoader;
import com.lorroren.safetycloud.domain.Friend;
import com.lorroren.safetycloud.domain.SystemConfigInfo;
import com.lorroren.safetycloud.domain.UserInfo;
import com.lorroren.safetycloud.domain.db.CallBack;
import com.lorroren.safetycloud.domain.db.FriendDao;
import com.lorroren.safetycloud.domain.param.FriendOptReq;
import com.lorroren.safetycloud.domain.param.GroupAddMemberReq;
import com.lorroren.safetycloud.domain.param.UserInfoReq;
import com.lorroren.safetycloud.event.SystemEvent;
import com.lorroren.safetycloud.ui.adapter.FriendListAdapter;
import com.lorroren.safetycloud.ui.base.BaseActivity;
import com.lorroren.safetycloud.ui.device.AddDeviceMd5Activity;
import com.lorroren.safetycloud.ui.device.DeviceDetailActivity;
import com.lorroren.safetycloud.ui.group.AddAppActivity;
import com.lorroren.safetycloud.utils.StringUtils;
import com.lorroren.safetycloud.utils.ToolUtils;
import com.lorroren.safetycloud.utils.swipemenulistview.SwipeMenu;
import com.lorroren.safetycloud.utils.swipemenulistview.SwipeMenuCreator;
import com.lorroren.safetycloud.utils.swipemenulistview.SwipeMenuItem;
import com.lorroren.safetycloud.utils.swipemenulistview.SwipeMenuListView;
import com.lorroren.safetycloud.widget.MAAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FriendListActivity extends BaseActivity {

	public static final String EXTRA_DEVICE_ID = "extra_device_id";
	/**
	 * Intent key for the ids already in the group, read only in mode 4 and counted against the
	 * size limit.
	 */
	public static final String EXTRA_GROUP_HAVE_EXIST = "extra_group_have_exist";
	/**
	 * Result key under which the newly checked ids are returned as a String array.
	 */
	public static final String RESULT_SELECTED_MEMBER = "result_selected_member";

	@Bind(R.id.et_search) EditText etSearch;
	@Bind(R.id.iv_search_clear) ImageView ivSearchClear;
	@Bind(R.id.list_view) SwipeMenuListView mListView;
	@Bind(R.id.sidebar) EaseSidebar easeSidebar;
	@Bind(R.id.rl_no_data) RelativeLayout rlNoData;
	@Bind(R.id.rl_other_methods) RelativeLayout rlOtherMethods;
	@Bind(R.id.tv_other_methods) TextView tvOtherMethods;

	/**
	 * Backs the adapter; each load refills it in place, and a swipe delete removes the entry at
	 * the swiped position.
	 */
	private List<UserInfo> mFriends = new ArrayList<>();
	/**
	 * Mode from the launching intent, -1 when absent, which gives no per-mode filtering and no
	 * extra handlers.
	 */
	private int optType;
	private String curUserId;
	private FriendListAdapter mAdapter;
	private String deviceId;
	private String groupId;
	private List<String> haveSelectedMemberIds = new ArrayList<>();
	/**
	 * Replaced by the configured group range when a system config is cached, so the title and size
	 * check use that value.
	 */
	private int groupMaxNum = SystemConfigInfo.DEFAULT_GROUP_MAX_NUM;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_friend_list);
		ButterKnife.bind(this);
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		// The user id and group limit are read before dispatchInitView because mode 4 formats its
		// title with groupMaxNum and the later filters compare guardian ids with curUserId.
		curUserId = AppCache.getInstance().getUserId();
		SystemConfigInfo sci = AppCache.getInstance().getSysConfig();
		if(sci != null) groupMaxNum = sci.getFriendGroupRange();
		dispatchInitView();
	}

	@Override
	public void addListener() {
		setLeftBannerClick(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				FriendListActivity.this.finish();
			}
		});
		setBannerCenterClick(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				mListView.smoothScrollToPosition(0);
			}
		});
		etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
				// The search key or Enter only hides the keyboard and consumes the event;
				// filtering already runs on every text change.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| ( event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					hideInput();
					return true;
				}
				return false;
			}
		});
		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				// Typing "a" shows the clear icon and filters on "a"; emptying the box hides the
				// icon and filters on the empty text.
				ivSearchClear.setVisibility(charSequence != null && charSequence.length() > 0 ? View.VISIBLE : View.GONE);
				filter(charSequence);
			}
			@Override
			public void afterTextChanged(Editable editable) {}
		});
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume refreshes the list after returning from detail or info
		// screens, and each load builds a new adapter.
		loadFriendData();
	}

	private void dispatchInitView() {
		optType = getIntent().getIntExtra("ed_operate_type", -1);
		switch (optType) {
			case 1:
				deviceId = getIntent().getStringExtra("ed_device_id");
				setBannerTitle(R.string.title_activity_friend_list);
				// Mode 1 offers a link to AddAppActivity carrying the same device id, and this
				// screen finishes so it is not left underneath.
				rlOtherMethods.setVisibility(View.VISIBLE);
				tvOtherMethods.setText(R.string.other_methods);
				tvOtherMethods.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(mContext, AddAppActivity.class);
						intent.putExtra("ed_operate_type", 1);
						intent.putExtra("operate_id", deviceId);
						startActivity(intent);
						FriendListActivity.this.finish();
					}
				});
				break;
			case 2:
				setBannerTitle(R.string.title_activity_device_list);
				rlOtherMethods.setVisibility(View.VISIBLE);
				tvOtherMethods.setText(R.string.icon_menu_bind_device);
				tvOtherMethods.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(mContext, AddDeviceMd5Activity.class);
                        // Mode 2's link opens AddDeviceMd5Activity with bind type 3, again
                        // finishing this screen.
                        intent.putExtra("ed_bind_type", 3);
						startActivity(intent);
						FriendListActivity.this.finish();
					}
				});
				break;
			case 4:
				String selectIds = getIntent().getStringExtra(EXTRA_GROUP_HAVE_EXIST);
				groupId = getIntent().getStringExtra("ed_group_id");
				// The existing-member extra is split on "|", so "a|b" adds two ids and the title
				// shows 2 against groupMaxNum.
				if(StringUtils.isNotBlank(selectIds)){
					String[] tmp = StringUtils.split(selectIds, "\\|");
					if(tmp != null) haveSelectedMemberIds.addAll(Arrays.asList(tmp));
				}
				String title = String.format(getString(R.string.title_activity_add_group_member), haveSelectedMemberIds.size(), groupMaxNum);
				setBannerTitle(title);
				if(StringUtils.isNotBlank(groupId)) {
					rlOtherMethods.setVisibility(View.VISIBLE);
					tvOtherMethods.setText(R.string.other_methods);
					tvOtherMethods.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							startActivity(new Intent(mContext, AddAppActivity.class)
									.putExtra("ed_operate_type", 4)
									.putExtra("ed_group_id", groupId));
							FriendListActivity.this.finish();
						}
					});
				}else rlOtherMethods.setVisibility(View.GONE);
				setRightTitleBanner(getString(R.string.finish), new NoDoubleClickListener() {
					@Override
					public void onNoDoubleClick(View v) {
						finishAddGroupMember();
					}
				});
				break;
			case 5:
				setBannerTitle(R.string.title_activity_my_device_list);
				rlOtherMethods.setVisibility(View.GONE);
				break;
			default:
				break;
		}
	}

	/**
	 * Rejects the choice when new plus existing ids pass the limit: with a limit of 10, 7 existing
	 * and 4 checked gives 11 and only a toast. Otherwise the launching intent is reused as the
	 * result.
	 */
	private void finishAddGroupMember() {
		List<String> ids = mAdapter.getHaveSelected();
		if((ids.size() + haveSelectedMemberIds.size()) > groupMaxNum){
			SCApplication.toast(R.string.group_member_size_is_over);
		}else{
			final Intent intent = getIntent();
			if(ids.size() > 0)
				intent.putExtra(RESULT_SELECTED_MEMBER, ids.toArray(new String[ids.size()]));
			if(StringUtils.isNotBlank(groupId)){
				// With a group id but nothing checked, it returns at once without a server call.
				if(ids.size() == 0){
					setResult(RESULT_OK, intent);
					finish();
				}else{
					showProgressPopup();
					StringBuilder sb = new StringBuilder();
					int index = 0;
					// Checked ids are joined with "|", so ["u1", "u2"] becomes "u1|u2".
					for(String tmp : ids){
						if(index > 0) sb.append("|");
						sb.append(tmp);
						++index;
					}
					HttpLoader.getInstance().groupAddMember(TAG, new GroupAddMemberReq(groupId, sb.toString()), new CallBack<String>() {
						@Override
						public void onSuccess(String data) {
							hideProgressPopup();
							setResult(RESULT_OK, intent);
							EventBus.getDefault().post(new SystemEvent("friend_change"));
							finish();
						}
						@Override
						public void onFail(MAException e) {
							hideProgressPopup();
							SCApplication.toast(e.getMessage());
						}
					});
				}
			}else{
				// Without a group id the selection goes back to the caller, which handles it.
				setResult(RESULT_OK, intent);
				finish();
			}
		}

	}

	private void loadFriendData() {
		showProgressPopup();
		FriendOptReq req = new FriendOptReq();
		req.setDataVer("0");
		HttpLoader.getInstance().friendListOfAsync(TAG, req)
				.continueWithTask(new Continuation<List<Friend>, Task<List<UserInfo>>>() {
					@Override
					public Task<List<UserInfo>> then(Task<List<Friend>> task) throws Exception {
						List<Friend> friends = task.getResult();
						Task<List<UserInfo>> userInfoTask = null;
						// With no friends no profile request is made and the step returns null,
						// which reaches the next step as an empty result.
						if(friends != null && friends.size() != 0) {
							StringBuilder sb = new StringBuilder(friends.size() * 32);
							int index = 0;
							for(Friend friend : friends) {
								if(index > 0) sb.append("|");
								// Each entry is a friend id followed by ",0", so ids 7 and 9 give
								// "7,0|9,0".
								sb.append(friend.getFriendId()).append(",0");
								++index;
							}
							UserInfoReq userInfoReq = new UserInfoReq(sb.toString(), 1);
							userInfoTask = HttpLoader.getInstance().userFindInfoOfAsync(TAG, userInfoReq);
						}
						return userInfoTask;
					}
				}, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<List<UserInfo>, List<UserInfo>>() {
			@Override
			public List<UserInfo> then(Task<List<UserInfo>> task) throws Exception {
				// Filled apart from the shown list; the UI step copies it into mFriends.
				List<UserInfo> friendList = new ArrayList<>();
				if(task != null) {
					// Rethrowing marks this step faulted so the UI step shows the error instead of
					// an empty list.
					if(task.isFaulted()) throw task.getError();
					List<UserInfo> userInfos = task.getResult();
					// A missing result means there are no friends.
					if(userInfos == null) userInfos = new ArrayList<>();
					for(UserInfo userInfo:userInfos) {
						// Mode 1 keeps only reg type 5; mode 2 keeps other types guarded by the
						// current user; mode 5 adds a case-insensitive "backey1" model check to
						// mode 2; mode 4 keeps reg type 5 or entries guarded by the current user;
						// other modes keep all.
						switch (optType) {
							case 1:
								if(userInfo.getRegType() != 5) continue;
								break;
							case 2:
								if(userInfo.getRegType() == 5 || StringUtils.notEquals(userInfo.getGuardianId(), curUserId)) continue;
								break;
							case 5:
								if(userInfo.getRegType() == 5
										|| StringUtils.notEquals(userInfo.getGuardianId(), curUserId)
										|| !StringUtils.equalsIgnoreCase(userInfo.getDeviceModel(), "backey1")) continue;
								break;
							case 4:
								if(userInfo.getRegType() != 5 && StringUtils.notEquals(userInfo.getGuardianId(), curUserId)) continue;
								break;
						}
						// The first letter drives both the sort below and the sidebar's letter
						// jumps.
						userInfo.setFirstLetter(ToolUtils.getFirstLetter(userInfo.getUserName()));
						friendList.add(userInfo);
					}
					// Sorts by first letter with "#" last and ties broken by name, null names
					// counting as empty: letters "B", "#", "A" come out A, B, #.
					Collections.sort(friendList, new Comparator<UserInfo>() {
						@Override
						public int compare(UserInfo lhs, UserInfo rhs) {
							if (StringUtils.equals(lhs.getFirstLetter(), rhs.getFirstLetter()))
								return StringUtils.defaultString(lhs.getUserName()).compareTo(StringUtils.defaultString(rhs.getUserName()));
							else {
								if ("#".equals(lhs.getFirstLetter())) {
									return 1;
								} else if ("#".equals(rhs.getFirstLetter())) {
									return -1;
								}
								return lhs.getFirstLetter().compareTo(rhs.getFirstLetter());
							}
						}
					});
				}
				return friendList;
			}
		}, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<List<UserInfo>, Void>() {
			@Override
			public Void then(Task<List<UserInfo>> task) throws Exception {
				hideProgressPopup();
				// On failure mFriends keeps its previous contents and the list is still rebuilt
				// from them.
				if(task.isFaulted()) {
					SCApplication.toast(task.getError().getMessage());
				} else {
					mFriends.clear();
					mFriends.addAll(task.getResult());
				}
				initSwipeMenuList();
				return null;
			}
		}, Task.UI_THREAD_EXECUTOR);
	}

	@OnClick(R.id.iv_search_clear)
	public void onClickSearchClear() {
		etSearch.getText().clear();
		hideInput();
	}

	private void initSwipeMenuList() {
		// The empty view tracks mFriends, including after a failed load.
		rlNoData.setVisibility(mFriends.size() == 0 ? View.VISIBLE : View.GONE);

		switch (optType) {
			case 2:
				mAdapter = new FriendListAdapter(mContext, 0, mFriends, false);
				optMyDevice();
				break;
			case 1:
				mAdapter = new FriendListAdapter(mContext, 0, mFriends, false);
				operateTransferDevice();
				break;
			case 5:
				mAdapter = new FriendListAdapter(mContext, 0, mFriends, false);
				break;
			case 4:
				// Mode 4 builds a checkbox adapter given the existing member ids, and each
				// checkbox change rewrites the title with the adapter's selected count.
				mAdapter = new FriendListAdapter(mContext, 0, mFriends, true, haveSelectedMemberIds);
				mAdapter.setCheckBoxChangeListener(new FriendListAdapter.CheckBoxChangeListener() {
					@Override
					public void onChanged() {
						String title = String.format(getString(R.string.title_activity_add_group_member), mAdapter.getSelectedNum(), groupMaxNum);
						setBannerTitle(title);
					}
				});
				break;
			default:
				mAdapter = new FriendListAdapter(mContext, 0, mFriends, false);
				break;
		}

		mListView.setAdapter(mAdapter);
		mListView.setDividerHeight(0);
		// The sidebar shares the list and adapter to jump to a letter's section.
		easeSidebar.setListView(mListView);
		easeSidebar.setAdapter(mAdapter);
		// Returning false hides the keyboard while letting the touch still scroll or swipe the
		// list.
		mListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				hideInput();
				return false;
			}
		});
	}

	/**
	 * Only reg type 5 entries respond, opening FriendInfoActivity in mode 1 with their user id and
	 * this screen's device id.
	 */
	private void operateTransferDevice() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				UserInfo item = (UserInfo)parent.getAdapter().getItem(position);
				if(item != null && item.getRegType() == 5){
					Intent intent = new Intent(mContext, FriendInfoActivity.class);
					intent.putExtra("ed_operate_type", 1);
					intent.putExtra("user_id", item.getUserId());
					intent.putExtra("operate_id", deviceId);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Taps on entries that are not reg type 5 open DeviceDetailActivity with their user id, and
	 * view type 0 rows get a red swipe button.
	 */
	private void optMyDevice() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				UserInfo item = (UserInfo)parent.getAdapter().getItem(position);
				if(item != null && item.getRegType() != 5) {
					Intent intent = new Intent(mContext, DeviceDetailActivity.class);
					intent.putExtra("ed_device_id", item.getUserId());
					startActivity(intent);
				}
			}
		});

		mListView.setMenuCreator(new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				switch (menu.getViewType()) {
					case 0:
						SwipeMenuItem deleteItem = new SwipeMenuItem(
								getApplicationContext());
						deleteItem.setBackground(new ColorDrawable(Color.RED));
						deleteItem.setWidth(dp2px(90));
						deleteItem.setTitle(getString(R.string.unbind_device));
						deleteItem.setTitleColor(Color.WHITE);
						deleteItem.setTitleSize(18);
						// add to menu
						menu.addMenuItem(deleteItem);
						break;
					default:
						break;
				}
			}
		});

		// set SwipeListener
		mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
				// The entry is taken from mFriends by position, and the same position is removed
				// after a successful delete.
				final UserInfo item = mFriends.get(position);
				switch (menu.getViewType()) {
					case 0:
						String name = item.getUserName();
						String hint = getString(R.string.pls_confirm_delete_friend);
						// Uses the unbind-your-device text when the entry is not reg type 5 and
						// its id equals the signed-in user's, otherwise the delete-friend text,
						// with the name appended.
						if(item.getRegType() != 5 && StringUtils.equals(item.getUserId(), AppCache.getInstance().getUserId()))
							hint = getString(R.string.pls_confirm_unbind_your_device);
						showInfoPopup(hint + name + "?", true, new MAAlertDialog.AlertDialogListener() {
							@Override
							public void onResult(boolean confirmNo) {
								// The delete request is sent only when the dialog reports true.
								if (confirmNo) {
									FriendOptReq req = new FriendOptReq(item.getUserId());
									HttpLoader.getInstance().friendDel(TAG, req, new CallBack<String>() {
										@Override
										public void onSuccess(String data) {
											// After the server confirms, the entry leaves the
											// local database and the list, the empty view is
											// updated and "friend_change" is posted.
											FriendDao.getInst().deleteById(item.getUserId());
											mFriends.remove(position);
											rlNoData.setVisibility(mFriends.size() == 0 ? View.VISIBLE : View.GONE);
											mAdapter.notifyDataSetInvalidated();
											EventBus.getDefault().post(new SystemEvent("friend_change"));
										}
										@Override
										public void onFail(MAException e) {
											SCApplication.toast(e.getMessage());
										}
									});
								}
							}
						});
						break;
				}
				return false;
			}
		});
	}

	/**
	 * Converts using the display density and truncates, so 90 dp at density 2.0 gives 180 px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	private void filter(CharSequence text){
		// Filtering is skipped before the first load or when the adapter supplies no filter.
		if (mAdapter != null && mAdapter.getFilter() != null)
			mAdapter.getFilter().filter(text);
	}
}
