package com.calretix.LoanCalc;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

public class Common {
	public static boolean	isAdOpeningYN 	= true;			//광고 오프닝 노출 여부
	
	//현재 활성 계산기의 id
	public static Integer pId = -1;
	public static int itype = 1;
	public static String memo = "";
	public static String typeContent = "";
	public static String resultTitle = "";
	public static String resultHtml1 = "";
	public static String resultHtml2 = "";
	
	public int index;
	
	public static String amount;
	public static String time1;
	public static String per;
	
	 /**
     * 한국(한글)버전 체크
     * @return isKor 한국버전여부
     */
    public static boolean isFamilyOption() {
    	String country = Locale.getDefault().getCountry();
    	String language = Locale.getDefault().getLanguage();
        boolean isKor = false;
        if("KR".equalsIgnoreCase( country ) && "ko".equalsIgnoreCase( language )){
        	isKor = true;
        }
        return isKor;
    }
	
	public static boolean isCallOption(Context context){
		TelephonyManager tm 	= (TelephonyManager)context.getSystemService(context.TELEPHONY_SERVICE);
		boolean hasphone 		= tm !=null && tm.getPhoneType() != tm.PHONE_TYPE_NONE;
		String country 			= Locale.getDefault().getCountry();
		String language 		= Locale.getDefault().getLanguage();
		boolean isCallOption 	= ("KR".equalsIgnoreCase( country ) && "ko".equalsIgnoreCase( language ))
								&& (Build.MANUFACTURER !=null && Build.MANUFACTURER.equalsIgnoreCase("samsung"))
								&& hasphone;	
		return isCallOption;
	}

	/**
	 * Saved text for the pages that are written from a double-quoted script string: escaped for
	 * the markup, then its backslashes and newlines for the string.
	 */
	public static String pageText(String text) {
		return TextUtils.htmlEncode(text).replace("\\", "\\\\").replace("\n", "\\n");
	}

	/** Saved text for a single-quoted string of the written page's own script. */
	public static String scriptText(String text) {
		String inner = text.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("</", "<\\/");
		return inner.replace("\\", "\\\\").replace("\"", "\\\"");
	}
}
