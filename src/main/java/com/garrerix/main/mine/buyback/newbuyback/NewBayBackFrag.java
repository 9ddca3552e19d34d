/*
 * Shows a form screen whose header and body layouts are handed to the base fragment through
 * initHeadView and initBodyView. A role number travels from newInstance in the arguments Bundle
 * and is read back in onCreate. After the base class builds the root view, ButterKnife fills the
 * annotated view fields from it. onDestroyView releases them again.
 */
package com.garrerix.main.mine.buyback.newbuyback;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.garrerix.R;
import com.garrerix.base.tybase.BaseTyFragment;

public class NewBayBackFrag extends BaseTyFragment {
    /**
     * Set only in onCreate from the "role" argument.
     */
    private int role;
    /**
     * Holds the binding made in onCreateView so onDestroyView can clear the same view fields.
     */
    Unbinder unbinder;
    @BindView(R.id.donate_tvText)
    TextView donateTvText;
    @BindView(R.id.ic_bank_icon)
    ImageView icBankIcon;
    @BindView(R.id.iv_right_gray)
    ImageView ivRightGray;
    @BindView(R.id.bank_name)
    TextView bankName;
    @BindView(R.id.bank_number)
    TextView bankNumber;
    @BindView(R.id.bank_card_click)
    RelativeLayout bankCardClick;
    @BindView(R.id.tvclick)
    TextView tvclick;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_select_sex)
    TextView tvSelectSex;
    @BindView(R.id.iv_sex_arrow)
    ImageView ivSexArrow;
    @BindView(R.id.ll_sex)
    LinearLayout llSex;
    @BindView(R.id.tv_place)
    TextView tvPlace;
    @BindView(R.id.tv_select_address)
    EditText tvSelectAddress;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    @BindView(R.id.can_duihuan)
    EditText canDuihuan;
    @BindView(R.id.tv_id_card_tyep)
    TextView tvIdCardTyep;
    @BindView(R.id.tv_select_card_type)
    EditText tvSelectCardType;
    @BindView(R.id.ll_idcard_type)
    LinearLayout llIdcardType;
    @BindView(R.id.erjimima)
    EditText erjimima;
    @BindView(R.id.btn_commit)
    Button btnCommit;
    @BindView(R.id.buy_back_scroll)
    ScrollView buyBackScroll;
    @BindView(R.id.imageView2)
    ImageView imageView2;
    @BindView(R.id.item_retry)
    TextView itemRetry;
    @BindView(R.id.emptyVIew_container)
    LinearLayout emptyVIewContainer;
    @BindView(R.id.buy_back_empty)
    SwipeRefreshLayout buyBackEmpty;

    @Override
    protected int initHeadView() {
        return R.layout.type1_myactivity_head;
    }

    @Override
    protected int initBodyView() {
        return R.layout.activity_buy_back;
    }

    /**
     * Keeping role in the arguments Bundle, not a constructor field, lets the system recreate the
     * fragment with the same value.
     */
    public static NewBayBackFrag newInstance(int role) {
        Bundle args = new Bundle();
        args.putInt("role", role);
        NewBayBackFrag fragment = new NewBayBackFrag();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes creation through newInstance; without arguments getArguments returns null and
        // this line throws.
        role = getArguments().getInt("role");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must follow super.onCreateView because the fields are looked up inside the
        // returned root; any id missing from it makes binding throw.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbind nulls every bound field; a second unbind on the same binding throws
        // IllegalStateException.
        unbinder.unbind();
    }
}
