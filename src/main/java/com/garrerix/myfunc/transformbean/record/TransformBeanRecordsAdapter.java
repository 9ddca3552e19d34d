/*
 * Draws a grouped list that has been flattened into one sequence of IGroupFlat rows. Rows of type
 * 0 are group headers that show a string title. Rows of type 1 are conversion records that show a
 * time and a bean count. Each row's type decides its layout.
 */
package com.garrerix.myfunc.transformbean.record;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meldavel.util.StringUtils;
import com.garrerix.R;
import com.garrerix.common.ui.flatgroup.IGroupFlat;
import com.garrerix.myfunc.transformbean.TransBeanRecordItem;

import java.util.List;

/**
 * 兑换的记录
 */
public class TransformBeanRecordsAdapter extends BaseMultiItemQuickAdapter<IGroupFlat, BaseViewHolder> {

    public TransformBeanRecordsAdapter(List<IGroupFlat> data) {
        super(data);
        addItemType(0, R.layout.group_header);
        addItemType(1, R.layout.item_transform_bean_record);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, IGroupFlat item) {
        switch (baseViewHolder.getItemViewType()) {
            case 0:
                // A header row's getHeader is cast to String, so headers must hold text.
                baseViewHolder.setText(R.id.title, (String) item.getHeader());
                break;
            case 1:
                TransBeanRecordItem
                        subItem = (TransBeanRecordItem) item.getSubItem();
                baseViewHolder.setText(R.id.tvTime, subItem.getDateTime());
                // Joins the two counts with a slash; for example, 5 converted of 10 requested
                // shows "5/10".
                baseViewHolder.setText(R.id.tvBeans, StringUtils.convertToString(subItem.getConverBeans()+"/"+StringUtils.convertToString(subItem.getApplyConverBeans())));
                break;
            default:
                break;
        }
    }
}
