/*
 * Provides two HTML helpers. One loads an asset file into a WebView shown over a transparent
 * background. The other turns an HTML string into styled text, using legacy mode on Android N and
 * later.
 */
package com.meldavel.util;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

public class HtmlUtils {
	
	/**
	 * 加载本地HTML
	 * @param path 如果是assets的根目录，则为null
	 * @param fileName 文件名称
	 */
	public static void showLocalHtml(WebView web, String path, String fileName) {
		web.setBackgroundColor(0x0); // 设置背景色
		web.getBackground().setAlpha(0);//设置填充透明度 范围：0-255
		web.setVisibility(View.VISIBLE);
		String url;
		if (StringUtils.isEmpty(path)) {
			url = "file:///android_asset/" + fileName;
		} else {
			url = "file:///android_asset/" + path + "/" + fileName;
		}
		web.loadUrl(url);
	}
	
	public static Spanned convertHtmlStr(String htmlStr){
		if(TextUtils.isEmpty(htmlStr)){
			// Null or empty input yields null rather than empty text, so callers must check the
			// result.
			return null;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			return Html.fromHtml(htmlStr, Html.FROM_HTML_MODE_LEGACY);
		} else {
			return Html.fromHtml(htmlStr);
		}
	}

}
