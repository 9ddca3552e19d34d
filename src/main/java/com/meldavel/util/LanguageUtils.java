/*
 * Maps between device locales and the Language enum. The enum pairs each language with a one-byte
 * code and a short abbreviation. Reading the current language takes the resource configuration's
 * locale and matches it exactly, falling back to English for anything unmatched. Setting a
 * language goes the other way: it picks a locale and writes it into the resource configuration of
 * the application context held by SystemUtils.
 */
package com.meldavel.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.meldavel.common.SystemUtils;

import java.util.Locale;

/**
 * 只负责语言的 取值 及 修改，不设置本地存储。
 */

public class LanguageUtils {
	
	public static final String LANG_NET_EN = "en";
	public static final String LANG_NET_CN = "cn";
	public static final String LANG_NET_DE = "de";
	public static final String LANG_NET_FR = "fr";
	public static final String LANG_NET_ES = "es";
	
	/**
	 * The byte codes and abbreviations below are what getInnerCode and getLangAbrreviation return.
	 */
	public enum Language {
		Germany((byte)0, LANG_NET_DE),
		English((byte)1, LANG_NET_EN),
		French((byte)2, LANG_NET_FR),
		Spanish((byte)3, LANG_NET_ES),
        Chinese((byte)-1, LANG_NET_CN);
		
		private byte innerCode;
		private String abbrev;
		private Context mContext;		
		
		private Language(byte code, String abbrev) {
			innerCode = code;
			this.abbrev = abbrev;
			// Captured once when the enum class first loads, so it holds whatever SystemUtils
			// returns at that moment.
			mContext = SystemUtils.getAppContext();
		}
		
		public byte getInnerCode() {
			return innerCode;
		}
		
		public String getLangAbrreviation() {
			return abbrev;
		}
		
		/**
		 * Codes 0, 2 and 3 give Germany, French and Spanish. Every other code gives English, so
		 * this method never returns Chinese.
		 */
		public static Language getLanguage(byte code) {
			Language lang;
			switch (code) {
			case 0: // 	"de"
				lang = Germany;
				break;
			case 1: // 	"en"
				lang = English;
				break;
			case 2: // 	"fr"
				lang = French;
				break;
			case 3: // 	"es"
					lang = Spanish;
				break;
            case -1: // 	"cn"
                lang = English;
                break;
			default:
				lang = English;
			}
			
			return lang;
		}
	}
	
	public static Language getCurLanguage(Context context) {
		Resources res = context.getResources();
		Configuration config = res.getConfiguration();
		Locale local = config.locale;
		return getLanguage(local);

	}
	
	/**
	 * Locale.equals compares language, country and variant. So en_US, en_GB and plain "en" give
	 * English, while fr_CA, de_AT or plain "fr" fall through to the English default. Chinese is
	 * never returned.
	 */
	private static Language getLanguage(Locale locale) {
		Locale localeES = new Locale("es", "ES");
        Locale localeUS = new Locale("en", "US");
        Locale localeGB = new Locale("en", "GB");
		Language lang;
		if (locale.equals(Locale.ENGLISH) || locale.equals(localeUS) || locale.equals(localeGB)) {
			lang = Language.English;
		} else if (locale.equals(Locale.FRANCE)) {
			lang = Language.French;
		} else if (locale.equals(Locale.GERMANY)) {
			lang = Language.Germany;
		} else if (locale.equals(localeES)) {
			lang = Language.Spanish;
		} else {  // default value
			lang = Language.English;
		}
		return lang;
	}

	/**
	 * For example, Locale.FRANCE gives "fr", and Locale.CHINA falls back to English and gives
	 * "en".
	 */
	public static String languageMapping(Locale locale) {
		Language language = getLanguage(locale);
		return language.getLangAbrreviation();
	}
	
	/**
	 * Chinese has no case here and falls to the default, Locale.ENGLISH.
	 */
	public static void setLanguage(Language lang) {
		Locale locale;
		switch(lang) {
		case Germany:
			locale = Locale.GERMANY;
			break;
		case English:
			locale = Locale.ENGLISH;
			break;
		case French:
			locale = Locale.FRANCE;
			break;
		case Spanish:
			locale = new Locale("es", "ES");
			break;
		default:
			locale = Locale.ENGLISH;
		} 
		
		Context mContext = SystemUtils.getAppContext();
		Resources resources = mContext.getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		Configuration config = resources.getConfiguration();
		// The Configuration object from getConfiguration is changed in place, and
		// updateConfiguration then applies it to the application's resources.
		config.locale = locale;
		resources.updateConfiguration(config, dm);
		
	}
	
}
