/*
 * Renders a grouped list of recommendation records, where each row is either a group header or a
 * record. The constructor binds view type 0 to the title layout and view type 1 to the body
 * layout, and convert fills each holder according to the type it was created for.
 */
package com.garrerix.main.mine.recommend.adapter;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meldavel.common.SystemUtils;
import com.meldavel.ui.CircleImageView;
import com.garrerix.R;
import com.garrerix.common.ui.flatgroup.IGroupFlat;
import com.garrerix.main.mine.recommend.bean.RecommendRecordsResponseBean;

import java.util.List;

/**
 * 推荐记录
 */
public class RecommendRecordsAdapter extends BaseMultiItemQuickAdapter<IGroupFlat,BaseViewHolder> {

    public RecommendRecordsAdapter(List<IGroupFlat> data) {
        super(data);
        //多种类型的适配器重写的方法
        addItemType(0, R.layout.item_recommentrecords_title); //确定显示类型
        addItemType(1, R.layout.item_rv_body); //确定显示类型

    }


    @Override
    protected void convert(BaseViewHolder helper, IGroupFlat item) {
        // A view type other than 0 or 1 matches neither case, and the row is left unbound.
        switch (helper.getItemViewType()){
            case 0:
                helper.setVisible(R.id.recomentIcon,true);
                helper.setText(R.id.recomentrecords_title,(String)item.getHeader());
                break;
            case 1:
                // The cast assumes that every type-1 entry wraps a
                // RecommendRecordsResponseBean.ListBeanX; any other sub item throws
                // ClassCastException.
                RecommendRecordsResponseBean.ListBeanX listBeanX = (RecommendRecordsResponseBean.ListBeanX) item.getSubItem();
                helper.setText(R.id.tv_itemrvbody_Name,listBeanX.realName);
                helper.setText(R.id.tv_itemrvbody_Time,listBeanX.recommendTime);
                helper.setText(R.id.tv_itemrvbody_Type,listBeanX.status);
                CircleImageView v = helper.getView(R.id.tvIcon_itemrvbody_icon);
                // Glide is given the application context rather than the fragment, and a failed
                // load shows img_default.
                Glide.with(SystemUtils.getAppContext())
                        .load(listBeanX.photo)
                        .error(R.drawable.img_default) //异常时候显示的图片
                        .into(v);
                break;
        }

    }

}
