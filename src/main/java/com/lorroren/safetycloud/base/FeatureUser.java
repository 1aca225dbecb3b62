/*
 * Turns a stored string of '0'/'1' feature flags into per-feature switches and chooses which
 * features the main page shows. A single instance is created lazily through the holder class. It
 * loads the ability record from AppAbilityDao only in its constructor and fills the usable array,
 * which every is-method and getFavoriteFunc read afterwards. getFavoriteFunc draws on three
 * sources in order: the user's usage records, the default favourite flags, then the fixed UserFuns
 * order.
 */
package com.lorroren.safetycloud.base;

import android.util.Log;

import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.domain.AppAbility;
import com.lorroren.safetycloud.domain.FeatureFrequency;
import com.lorroren.safetycloud.domain.db.AppAbilityDao;
import com.lorroren.safetycloud.domain.db.FeatureFrequencyDao;
import com.lorroren.safetycloud.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * used on the main page app function
 * 
 * Each feature has an index into the ability string; a '1' at that index
 * enables the feature. Features shown on the main page are listed in #UserFuns.
 *
 */
public class FeatureUser {

	private static final int  SHARE_WECHAT_FRIEND = 1;//share friend
	private static final int  SHARE_WECHAT_ZONE = 2;//share moments
	private static final int SHARE_SMS = 3;//share sms
	private static final int SHARE_WEIBO = 0;//share weibo
	
	private final static int PINGAN_STORE = 4;
	private final static int MICROPOWER = 5;
	private final static int SOS = 6;
	private final static int REPORT_SAFE = 7;
	
	private final static int LOGIN_WEIBO = 8;
	private final static int LOGIN_WECHAT = 9;
	private final static int LOGIN_QQ = 10;
	private final static int LOGIN_VISITOR = 11;
	private final static int BLUETOOTH = 12;
	private final static int TRACK_LOOK = 13;
	private final static int SMART_FENCE = 14;
	private final static int CHAT = 15;
	private final static int CALL = 16;
	private final static int NAVIGATE = 17;
	private final static int GOOGLE_MAP = 18;
	
	private static class UserFeatureHolder {
		private static final FeatureUser INSTANCE = new FeatureUser();
	}
	
	/**
	 * Nineteen '1' characters, one per index from 0 to 18, so every feature is enabled when no
	 * ability record is stored.
	 */
	private static final String default_value =              "1111111111111111111";
	
	private AppAbility appAbility = null;
	/**
	 * One flag per feature index; it is written only in the constructor.
	 */
	private boolean[] usable = null;
	/**
	 * default favorite function flags, used when no app ability is stored
	 */
	private static final String fav_default_value = "0000000000000100110";
	
	/**
	 * Must stay one more than the largest index constant, 18, because it sizes usable and every
	 * index lookup goes into that array.
	 */
	public static int size() {
		return 19;
	}
	
	public static FeatureUser getInstat() {
		return UserFeatureHolder.INSTANCE;
	}
	
	private FeatureUser() {
        appAbility = AppAbilityDao.getInst().get();
        String abilityStr = null;
        if (appAbility == null) {
        	Log.d("---FeatureUser---", "appAbility is null, use default value!");            
            abilityStr = default_value;
        } else {
        	abilityStr = appAbility.getAbility();
        }
        
        usable = new boolean[FeatureUser.size()];
        // A blank string leaves every flag false, so all features are disabled.
        if (!StringUtils.isBlank(abilityStr)) {
        	abilityStr = StringUtils.trim(abilityStr);
	        int codeLen = abilityStr.length();
	        // Extra characters beyond 19 are ignored, and a shorter string leaves the remaining
	        // flags false. For example, "101" enables indices 0 and 2 only. Any character other
	        // than '1' counts as disabled.
	        int maxLen = Math.min(codeLen, FeatureUser.size());
	        for (int i = 0; i < maxLen; i++) {
	            usable[i] = StringUtils.equals("" + abilityStr.charAt(i), "1");
	        }
	    } 
    }   
	
	public boolean isShareWeibo() {
		return usable[SHARE_WEIBO];
		
	}
	public boolean isShareWechatFriend() {
		return usable[SHARE_WECHAT_FRIEND];
	}
	public boolean isShareWechatMoments() {
		return usable[SHARE_WECHAT_ZONE];
	}
	public boolean isShareSms() {
		return usable[SHARE_SMS];
	}
	
	public boolean isGotoStore() {
		return usable[PINGAN_STORE];
	}
	

	
	public boolean isMicroPower() {
		return usable[MICROPOWER];
	}
	
	public boolean isSOS() {
		return usable[SOS];
	}
	
	public boolean isReportSafe() {
		return usable[REPORT_SAFE];
	}
	
	public boolean isLoginWeibo() {
		return usable[LOGIN_WEIBO];
	}
	
	public boolean isLoginWechat() {
		return usable[LOGIN_WECHAT];
	}
	
	public boolean isLoginQQ() {
		return usable[LOGIN_QQ];
	}
	@Deprecated
	public boolean isLoginVisitor() {
		// Always false, so isLoginThridPaty depends only on QQ, WeChat and Weibo.
		return false;
	}
	
	public boolean isLoginThridPaty() {
		return isLoginQQ() || isLoginVisitor() || isLoginWechat() || isLoginWeibo();
	}
	
	public boolean isBluetooth() {
		return usable[BLUETOOTH];
	}
	
	public boolean isShare() {
		return isShareWechatMoments() || isShareWechatFriend() || isShareWeibo() || isShareSms();
	}
	
	public boolean isGoogleUseable() {
		return usable[GOOGLE_MAP];
	}
	
	/**
	 * only for the home activity
	 * returns at most size functions: frequently used ones first, then the defaults
	 * @param userId
	 * @param size the number of the fav apps you want to display
	 * @return the favorite functions
	 */
	public List<UserFuns> getFavoriteFunc(final String userId, final int size) {
		
		UserFuns uf;
		List<UserFuns> ufs = null;
		// A non-positive size yields an empty list.
		if (size <= 0) {
			ufs = new ArrayList<UserFuns>();
		} else {
			ufs = new ArrayList<UserFuns>();
			// Records the feature indices already added so that later passes can skip them.
			List<Integer> haveAdd = new ArrayList<Integer>(size);
			int count = 0;
			String defFavoriteFuncStr = null;
			List<FeatureFrequency> ffs = FeatureFrequencyDao.getInst().getList(userId, FeatureFrequency.FEATURE_APP);
			if (ffs != null && ffs.size() > 0) {
				for (FeatureFrequency ff : ffs) {
					if (count >= size) {
						break;
					}
					uf = UserFuns.getByValue(ff.getFeatureId());
					// Usage records keep the order returned by the DAO. Ids with no UserFuns
					// entry, or whose feature is disabled, are skipped.
					if(uf != null && usable[uf.value()]) {
						haveAdd.add(ff.getFeatureId());
						ufs.add(uf);
						count++;
					}
				} 
			} 
			//has add enough
			if (count == size) {
				return ufs;
			}
			
			if ( appAbility != null) {
				defFavoriteFuncStr = appAbility.getDefaultAbility();
			} else {
				// In this fallback only indices 13, 16 and 17 are '1', which are TRACK_LOOK, CALL
				// and NAVIGATE. For example, with size 3 and one usage record for CHAT, the result
				// is CHAT, TRACK_LOOK, CALL.
				defFavoriteFuncStr = fav_default_value;
			}
			
			boolean notAdd = true;
			// Indices with no UserFuns entry, a disabled feature or no '1' in the default string are
			// skipped.
			for (int i = 0; i < defFavoriteFuncStr.length() && count < size; i++) {
				uf = UserFuns.getByValue(i);
				if (uf == null || (!usable[uf.value()]) || defFavoriteFuncStr.charAt(i) != '1') {
					continue;
				}
				for (int value : haveAdd) {
					if (value == i) {
						notAdd = false;
						break;
					}
				}
				if (notAdd) {
					haveAdd.add(i);
					ufs.add(uf);
					count++;
				} else {
					// Resets the flag after a skipped duplicate so the next index is judged on its
					// own.
					notAdd = true;
				}
			}
			
			//has add enough
			if (count == size) {
				return ufs;
			}
			
			notAdd = true;
			
			// Tops up the list with the remaining enabled features in the order of All. haveAdd is
			// not extended here because each entry is visited only once.
			for (UserFuns funs :UserFuns.All) {
				if (count >= size) {
					break;
				}
				for (int value : haveAdd) {
					if (value == funs.value()) {
						notAdd = false;
						break;
					}
				}
				if (notAdd && usable[funs.value()]) {
					ufs.add(funs);
					count++;
				}
				notAdd = true;
				
			}
		}
		return ufs;
	}
	
	/**
	 * The features that can appear on the main page, each with an icon and a title resource. The
	 * value is its index into usable.
	 */
	public static enum UserFuns {
		TRACK_LOOK(FeatureUser.TRACK_LOOK, R.drawable.icon_history_track, R.string.query_track), SMART_FENCE(FeatureUser.SMART_FENCE, R.drawable.icon_fence,R.string.smart_fence), 
		CHAT(FeatureUser.CHAT, R.drawable.icon_chat, R.string.chat), CALL(FeatureUser.CALL, R.drawable.icon_call, R.string.call), 
		NAVIGATE(FeatureUser.NAVIGATE, R.drawable.icon_navigate, R.string.navi);
		
		public static UserFuns[] All = {TRACK_LOOK, SMART_FENCE, CHAT, CALL, NAVIGATE};
		public static int size() {
			return All.length;
		}
		private final int order;  //value is the index
		private final int drawableResId;
		private final int titleResId;
	
		private UserFuns(int order, int drawableResId, int titleResId) {
			this.order = order;
			this.drawableResId = drawableResId;
			this.titleResId = titleResId;
			
		}
	
		public int value() {
			return order;
		}
	
		public int drawable() {
			return drawableResId;
		}
		
		public int title() {
			return titleResId;
		}
	
	
		/**
		 * Reverses value(), so indices 0 to 12 and 18 return null and can never become favourites.
		 */
		public static UserFuns getByValue(int value) {
			switch (value) {
			case FeatureUser.TRACK_LOOK:
				return TRACK_LOOK;
			case FeatureUser.SMART_FENCE:
				return SMART_FENCE;
			case FeatureUser.CHAT:
				return CHAT;
			case FeatureUser.CALL:
				return CALL;
			case FeatureUser.NAVIGATE:
				return NAVIGATE;
			
			default:
				return null;
			}
		}
	}
	
	

	
	
}
