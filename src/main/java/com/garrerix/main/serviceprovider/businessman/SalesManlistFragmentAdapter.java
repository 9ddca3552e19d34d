/*
 * Renders a list of salesmen: a header row showing the salesman total, then body rows with avatar,
 * name, id and area. The header reuses the same layout as SalesManAdapter's header, but only its
 * left title is used.
 */
package com.garrerix.main.serviceprovider.businessman;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meldavel.common.SystemUtils;
import com.meldavel.ui.CircleImageView;
import com.garrerix.R;

import java.util.List;

public class SalesManlistFragmentAdapter extends BaseMultiItemQuickAdapter<SalesmanlistBean, BaseViewHolder> {
    public SalesManlistFragmentAdapter(List<SalesmanlistBean> data) {
        super(data);
        addItemType(SalesmanlistBean.TYPE_TIME, R.layout.item_salesmanbusiness_stikyhead);
        addItemType(SalesmanlistBean.TYPE_BODY, R.layout.item_salesman_body);

    }

    @Override
    protected void convert(BaseViewHolder helper, SalesmanlistBean item) {
        switch(helper.getItemViewType()){
            case SalesmanlistBean.TYPE_TIME:
                // SalesManAdapter shows this view in the shared header layout, so it is hidden
                // here and only left_title carries text.
                helper.setVisible(R.id.item_business_title,false);
                helper.setText(R.id.left_title,mContext.getString(R.string.yewuyuanheji)+item.salesmanTotal);
                break;
            case SalesmanlistBean.TYPE_BODY:
                CircleImageView imageView = (CircleImageView)helper.getView(R.id.saleman_icon);
                Glide.with(SystemUtils.getAppContext()).load(item.avatar).error(R.drawable.img_default).into(imageView);
                helper.setBackgroundRes(R.id.llBtn_itemsalesmanbody_item,R.drawable.item_tv_selector);
                helper.setText(R.id.saleman_name,item.salesmanName);
                helper.setText(R.id.saleman_id,item.salesmanUid);
                helper.setText(R.id.saleman_eare,item.area);
                // Registers the row as a child-click target so the hosting screen's item-child
                // listener receives taps on it.
                helper.addOnClickListener(R.id.llBtn_itemsalesmanbody_item);
                break;
            default:break;
        }
    }
}
