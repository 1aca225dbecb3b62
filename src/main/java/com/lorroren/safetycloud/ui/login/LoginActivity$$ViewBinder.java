/*
 * Connects LoginActivity's views to its fields and click handlers. bind looks up each view by id
 * in the source, casts it into the matching activity field, and for clickable views installs a
 * DebouncingOnClickListener that forwards to the activity's handler method. unbind later nulls the
 * eleven view fields.
 */
package com.lorroren.safetycloud.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorroren.safetycloud.R;

/**
 * T is bounded by LoginActivity so the binder can assign the activity's package-private view
 * fields and call its protected click methods from within the same package.
 */
public class LoginActivity$$ViewBinder<T extends com.lorroren.safetycloud.ui.login.LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when the id is missing from source; the quoted description names the
   * field or method that needed the view, so the error points at the broken binding.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for every lookup, so each listener must be set before the next
    // findRequiredView call reassigns it.
    View view;
    view = finder.findRequiredView(source, R.id.edt_account, "field 'mEtLoginName'");
    target.mEtLoginName = finder.castView(view, R.id.edt_account, "field 'mEtLoginName'");
    view = finder.findRequiredView(source, R.id.edt_password, "field 'mEtPassword'");
    target.mEtPassword = finder.castView(view, R.id.edt_password, "field 'mEtPassword'");
    // This view is bound twice: once into a field and once as a click target, so its description
    // names both.
    view = finder.findRequiredView(source, R.id.img_phone_clear, "field 'mIvClearLoginName' and method 'onClickClearPhone'");
    target.mIvClearLoginName = finder.castView(view, R.id.img_phone_clear, "field 'mIvClearLoginName'");
    // The debouncing listener ignores further clicks until the current one has been dispatched, so
    // a double tap cannot run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickClearPhone();
      }
    });
    view = finder.findRequiredView(source, R.id.img_pwd_clear, "field 'mIvClearPwd' and method 'onClickClearPwd'");
    target.mIvClearPwd = finder.castView(view, R.id.img_pwd_clear, "field 'mIvClearPwd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickClearPwd();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_short_binging, "field 'mTvShortBinding' and method 'onClickShortBing'");
    target.mTvShortBinding = finder.castView(view, R.id.tv_short_binging, "field 'mTvShortBinding'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickShortBing();
      }
    });
    view = finder.findRequiredView(source, R.id.sign_in_button, "field 'mBtnLogin' and method 'onClickLogin'");
    target.mBtnLogin = finder.castView(view, R.id.sign_in_button, "field 'mBtnLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickLogin();
      }
    });
    // These containers get fields but no listeners, because the activity only toggles their
    // visibility.
    view = finder.findRequiredView(source, R.id.ll_wechat_login, "field 'llLoginWechat'");
    target.llLoginWechat = finder.castView(view, R.id.ll_wechat_login, "field 'llLoginWechat'");
    view = finder.findRequiredView(source, R.id.ll_qq_login, "field 'llLoginQQ'");
    target.llLoginQQ = finder.castView(view, R.id.ll_qq_login, "field 'llLoginQQ'");
    view = finder.findRequiredView(source, R.id.ll_weibo_login, "field 'llLoginWeibo'");
    target.llLoginWeibo = finder.castView(view, R.id.ll_weibo_login, "field 'llLoginWeibo'");
    view = finder.findRequiredView(source, R.id.ll_visitor_login, "field 'llLoginVisitor'");
    target.llLoginVisitor = finder.castView(view, R.id.ll_visitor_login, "field 'llLoginVisitor'");
    view = finder.findRequiredView(source, R.id.rl_third_party, "field 'rlThirdParty'");
    target.rlThirdParty = finder.castView(view, R.id.rl_third_party, "field 'rlThirdParty'");
    // Views bound only for a click get no field, so unbind has nothing to clear for them; the
    // listener keeps the activity reachable through the view.
    view = finder.findRequiredView(source, R.id.txt_first_login, "method 'onClickRegister'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickRegister();
      }
    });
    view = finder.findRequiredView(source, R.id.txt_forget_pwd, "method 'onClickForgetPwd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickForgetPwd();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_visitor_login, "method 'onClickVisitorLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickVisitorLogin();
      }
    });
    // The QQ, WeChat and Weibo click targets use different ids from the ll_* containers above, so
    // hiding a container hides its button without any rebinding.
    view = finder.findRequiredView(source, R.id.qq_login, "method 'onClickQQLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickQQLogin();
      }
    });
    view = finder.findRequiredView(source, R.id.wechat_login, "method 'onClickWechatLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickWechatLogin();
      }
    });
    view = finder.findRequiredView(source, R.id.weibo_login, "method 'onClickWeiboLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickWeiboLogin();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.mEtLoginName = null;
    target.mEtPassword = null;
    target.mIvClearLoginName = null;
    target.mIvClearPwd = null;
    target.mTvShortBinding = null;
    target.mBtnLogin = null;
    target.llLoginWechat = null;
    target.llLoginQQ = null;
    target.llLoginWeibo = null;
    target.llLoginVisitor = null;
    target.rlThirdParty = null;
  }
}
