/*
 * Shows the current account's codes as images. When the UID is non-empty, a barcode of the UID is
 * generated on a background thread and posted to one image view. A QR image is also decoded from
 * the file path that QrcodeHelper gives for that UID. Finish applies a custom closing animation,
 * and back presses go through finish.
 */
package com.garrerix.account;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldavel.common.SystemUtils;
import com.meldavel.ui.adapter.CustomTitleAdapter;
import com.garrerix.R;
import com.garrerix.common.BaseActivity;
import com.garrerix.common.QrcodeHelper;
import com.garrerix.user.YdCustomerAccount;
import com.zxing.encode.QRCodeEncoder;

public class ConsumeCodeActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.in_after, R.anim.out_after);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	private void init() {
		initView();

	}

	private void initView() {
		// ///标题
		CustomTitleAdapter titleAdapter = new CustomTitleAdapter(this,
				R.layout.activity_consume_code, R.layout.title_simple,
				R.id.title);
		titleAdapter.enableBack(null, R.id.iv_myactivity_back);
		// ///标题内容
		TextView title = (TextView) titleAdapter.getTitleView().findViewById(R.id.tv_myactivity_title);
		title.setText(getString(R.string.my_zxing));
		titleAdapter.setTrasprentTilte();
		ImageView ivZxingCode = (ImageView) findViewById(R.id.iv_zxing_code);
		ImageView ivStripecode = (ImageView) findViewById(R.id.iv_stripe_code);

		// TextUtils.isEmpty is true for both null and "", so either one skips both images and
		// leaves the views as laid out.
		String uId = YdCustomerAccount.getInstance().getAccountInfo().getUID();

		if (!TextUtils.isEmpty(uId)) createBarcode(ivStripecode, uId);
		if (!TextUtils.isEmpty(uId)) {
			String qrcodePath = QrcodeHelper.getInstance().getPersonalInfoQrcodePath(uId);
			// decodeFile returns null if the file is missing or can't be decoded, and
			// setImageBitmap(null) then leaves the view empty.
			ivZxingCode.setImageBitmap(BitmapFactory.decodeFile(qrcodePath));
		}

	}

	private void createBarcode(final ImageView ivStripecode, final String mes) {
		// The encoding runs off the main thread, and only the finished bitmap is handed back
		// through runOnUiThread, because views may only be touched on the UI thread.
		new Thread(new Runnable() {
			public void run() {
				// The barcode is 200 x 50 dp, converted to pixels for this device's density.
				int width = SystemUtils.dip2px(200);
				int height = SystemUtils.dip2px(50);
				final Bitmap bt = QRCodeEncoder.creatBarcode(ConsumeCodeActivity.this, mes, width, height);
				// A null result leaves the stripe image view unchanged.
				if (bt != null) {
					runOnUiThread(new Runnable() {
						public void run() {
							ivStripecode.setImageBitmap(bt);
						}
					});
				}
			}
		}).start();
	}

}
