/*
 * Fills and clears the view fields of NewBayBackFrag. ButterKnife.bind finds this class by the
 * fragment's class name and runs the constructor, which looks up each annotated id in the given
 * root and stores the typed view in the matching field. unbind is the reverse: it drops the
 * fragment reference first, then nulls every field. A binding can therefore be used once: bind
 * once, unbind once. A second unbind fails instead of silently doing nothing.
 */
package com.garrerix.main.mine.buyback.newbuyback;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrerix.R;

public class NewBayBackFrag_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterwards marks the binding as spent.
   */
  private NewBayBackFrag target;

  /**
   * Runs on the UI thread, because the lookups read the view hierarchy.
   */
  @UiThread
  public NewBayBackFrag_ViewBinding(NewBayBackFrag target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view cannot be cast to
    // the given class; the quoted field name goes into that error message.
    target.donateTvText = Utils.findRequiredViewAsType(source, R.id.donate_tvText, "field 'donateTvText'", TextView.class);
    target.icBankIcon = Utils.findRequiredViewAsType(source, R.id.ic_bank_icon, "field 'icBankIcon'", ImageView.class);
    target.ivRightGray = Utils.findRequiredViewAsType(source, R.id.iv_right_gray, "field 'ivRightGray'", ImageView.class);
    target.bankName = Utils.findRequiredViewAsType(source, R.id.bank_name, "field 'bankName'", TextView.class);
    target.bankNumber = Utils.findRequiredViewAsType(source, R.id.bank_number, "field 'bankNumber'", TextView.class);
    target.bankCardClick = Utils.findRequiredViewAsType(source, R.id.bank_card_click, "field 'bankCardClick'", RelativeLayout.class);
    target.tvclick = Utils.findRequiredViewAsType(source, R.id.tvclick, "field 'tvclick'", TextView.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.tvSelectSex = Utils.findRequiredViewAsType(source, R.id.tv_select_sex, "field 'tvSelectSex'", TextView.class);
    target.ivSexArrow = Utils.findRequiredViewAsType(source, R.id.iv_sex_arrow, "field 'ivSexArrow'", ImageView.class);
    target.llSex = Utils.findRequiredViewAsType(source, R.id.ll_sex, "field 'llSex'", LinearLayout.class);
    target.tvPlace = Utils.findRequiredViewAsType(source, R.id.tv_place, "field 'tvPlace'", TextView.class);
    target.tvSelectAddress = Utils.findRequiredViewAsType(source, R.id.tv_select_address, "field 'tvSelectAddress'", EditText.class);
    target.llAddress = Utils.findRequiredViewAsType(source, R.id.ll_address, "field 'llAddress'", LinearLayout.class);
    target.canDuihuan = Utils.findRequiredViewAsType(source, R.id.can_duihuan, "field 'canDuihuan'", EditText.class);
    target.tvIdCardTyep = Utils.findRequiredViewAsType(source, R.id.tv_id_card_tyep, "field 'tvIdCardTyep'", TextView.class);
    target.tvSelectCardType = Utils.findRequiredViewAsType(source, R.id.tv_select_card_type, "field 'tvSelectCardType'", EditText.class);
    target.llIdcardType = Utils.findRequiredViewAsType(source, R.id.ll_idcard_type, "field 'llIdcardType'", LinearLayout.class);
    target.erjimima = Utils.findRequiredViewAsType(source, R.id.erjimima, "field 'erjimima'", EditText.class);
    target.btnCommit = Utils.findRequiredViewAsType(source, R.id.btn_commit, "field 'btnCommit'", Button.class);
    target.buyBackScroll = Utils.findRequiredViewAsType(source, R.id.buy_back_scroll, "field 'buyBackScroll'", ScrollView.class);
    target.imageView2 = Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'imageView2'", ImageView.class);
    target.itemRetry = Utils.findRequiredViewAsType(source, R.id.item_retry, "field 'itemRetry'", TextView.class);
    target.emptyVIewContainer = Utils.findRequiredViewAsType(source, R.id.emptyVIew_container, "field 'emptyVIewContainer'", LinearLayout.class);
    // Every field is required; one missing or mistyped view stops the whole constructor, so the
    // layout ids and field types must stay in step with the fragment.
    target.buyBackEmpty = Utils.findRequiredViewAsType(source, R.id.buy_back_empty, "field 'buyBackEmpty'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewBayBackFrag target = this.target;
    // Guards against a second unbind on the same binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so once the guard passes this binding refers to the fragment no
    // longer.
    this.target = null;

    // Nulling the fields lets the destroyed view hierarchy be collected while the fragment object
    // itself stays alive.
    target.donateTvText = null;
    target.icBankIcon = null;
    target.ivRightGray = null;
    target.bankName = null;
    target.bankNumber = null;
    target.bankCardClick = null;
    target.tvclick = null;
    target.tvSex = null;
    target.tvSelectSex = null;
    target.ivSexArrow = null;
    target.llSex = null;
    target.tvPlace = null;
    target.tvSelectAddress = null;
    target.llAddress = null;
    target.canDuihuan = null;
    target.tvIdCardTyep = null;
    target.tvSelectCardType = null;
    target.llIdcardType = null;
    target.erjimima = null;
    target.btnCommit = null;
    target.buyBackScroll = null;
    target.imageView2 = null;
    target.itemRetry = null;
    target.emptyVIewContainer = null;
    target.buyBackEmpty = null;
  }
}
