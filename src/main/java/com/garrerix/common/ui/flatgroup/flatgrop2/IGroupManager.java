/*
 * Appends body entries to a multi-item adapter's data list. It inserts a HEAD entry whenever an
 * entry's headFlag differs, ignoring case, from the flag of the entry currently last in that list.
 * It writes straight into the list returned by getData and does not notify the adapter, so the
 * caller has to refresh the adapter afterwards.
 */
package com.garrerix.common.ui.flatgroup.flatgrop2;

import android.support.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class IGroupManager {

    private List<IGroupBase> mDate;

    public IGroupManager(@NonNull List<IGroupBase> Date) {
        mDate = Date;
    }

    public void setSubItemList(@NonNull List<IGroupBase> SubItemList, @NonNull BaseMultiItemQuickAdapter<IGroupBase,BaseViewHolder> baseAdapter) {

        if (SubItemList == null || mDate == null) {
            throw new RuntimeException(" SubItemList is empty error");
        }
        if (baseAdapter == null) {
            throw new RuntimeException(" baseAdapter is empty error");
        }
        List<IGroupBase> data = baseAdapter.getData();

        if (data == null) {
            throw new RuntimeException(" SubItemList is empty error");
        }
        // An empty input returns here after the null checks, leaving the data untouched.
        if (SubItemList.size() == 0) {
            return;
        }


        for (int i = 0; i < SubItemList.size(); i++) {
            IGroupBase currentItem = SubItemList.get(i);
            // position is read only when data is non-empty, so the clamp to 0 does not change
            // which entry is compared.
            int position = data.size() - 1;
            if (position < 0) {
                position = 0;
            }

            // An empty list always gets a head first, copied from the entry's flag. Null entries
            // are skipped in both branches.
            if (data.size() == 0) {
                if (currentItem == null) {
                    continue;
                }
                IGroupBase firstHead = new IGroupBase(IGroupBase.ItemType.HEAD);
                firstHead.headFlag = currentItem.headFlag;
                data.add(firstHead);
            } else {
                IGroupBase lastItem = data.get(position);
                if (currentItem == null || lastItem == null) {
                    continue;
                }

                // Example: data ends with flag "a" and the input flags are "A", "b", "B". The
                // appended entries are A, a head for "b", b, then B. No head is added before B
                // because the comparison ignores case and the new head carries the "b" flag.
                if (!currentItem.headFlag.equalsIgnoreCase(lastItem.headFlag)) {
                    IGroupBase addHeadItem = new IGroupBase(IGroupBase.ItemType.HEAD);
                    addHeadItem.headFlag = currentItem.headFlag;
                    data.add(addHeadItem);
                }
            }
            data.add(currentItem);
        }
    }
}
