/*
 * Binds each merchant row: title, summary, UID, a star rating capped at 6 and, when a picture URL
 * is present, a thumbnail loaded with Glide. The row's navigation button checks permissions and
 * then calls presenter.showNav with that row's merchant, using the presenter supplied through
 * setPresenter. The context must be an Activity, since the button casts it to one.
 */
package com.garrerix.main.merchant;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.meldavel.util.StringUtils;
import com.garrerix.R;
import com.garrerix.common.ui.MyBaseMultiItemQuickAdapter;
import com.garrerix.customview.utils.ToastUtils;

import java.util.List;

public class MerchantAdapter extends MyBaseMultiItemQuickAdapter
{
    private Context context;
    private IMainMerchant presenter;

    public MerchantAdapter(Context context, List<MerchantListItem> list)
    {
        super(list);
        this.context = context;
        // Registers the row layout for item type 0, the only type this adapter knows.
        addItemType(0, R.layout.merchant_list_item);
    }

    public void setPresenter(IMainMerchant presenter)
    {
        this.presenter = presenter;
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final MultiItemEntity merchantListItem)
    {
        final MerchantListItem item = (MerchantListItem)merchantListItem;
        baseViewHolder.setText(R.id.title, item.getTitle());
        View linearLayout = baseViewHolder.getView(R.id.merchant_list_items);
        linearLayout.setBackgroundResource(R.drawable.list_item_selector);
        baseViewHolder.setText(R.id.summary, item.getSummary());
        ImageView ivThumb = (ImageView)baseViewHolder.getView(R.id.thumb);
        RatingBar rbStar = (RatingBar)baseViewHolder.getView(R.id.ratingBar);
        // Caps the star count at 6 for both the number of stars and the rating: 8 shows 6 full
        // stars, while 4 shows 4.
        int star = Math.min(6, item.getStar());
        rbStar.setNumStars(star);
        rbStar.setRating(star);
        baseViewHolder.setText(R.id.tvUid, item.getMerchantUid());
        String thumb = item.getMerchantPicture();
        if(!StringUtils.isEmpty(thumb))
        {
            Glide.with(context).load(StringUtils.convertToString(thumb))
                    .into(ivThumb);
        }
        View llNav = baseViewHolder.getView(R.id.llNav);
        // The listener is set again on each bind, so it captures this row's item rather than one
        // from a recycled view.
        llNav.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Asks for the same three permissions as the fragment. On a grant the presenter
                // handles navigation for this row; on a denial the app's settings page opens with
                // a toast.
                PermissionsManager.getInstance()
                        .requestPermissionsIfNecessaryForResult((Activity)context, new String[]{
                                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission
                                .WRITE_EXTERNAL_STORAGE, Manifest.permission
                                .READ_PHONE_STATE}, new PermissionsResultAction()
                        {
                            @Override
                            public void onGranted()
                            {
                                presenter.showNav(item);
                            }

                            @Override
                            public void onDenied(String permission)
                            {
                                Intent intent = new Intent(Settings
                                        .ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.parse("package:" + context.getPackageName()));
                                context.startActivity(intent);
                                ToastUtils.show(context, context.getString(R.string.open_permision));
                            }
                        });
            }
        });
    }
}
