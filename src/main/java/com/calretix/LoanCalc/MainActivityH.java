/*
 * Builds the whole loan form page as one string for MainActivity to write into its WebView. Labels
 * come from resources, and the saved amount, term, rate and title come from MainActivity.mThis,
 * with Common.itype in a hidden field. It must therefore run only after MainActivity.onCreate has
 * set these. The page script formats the amount with thousands separators while typing; when
 * Calculate is pressed, it strips the separators and hands the fields to the bridge's calc. Runs
 * of spaces are placed ahead of the markup, and the markup avoids double quotes and newlines
 * because it ends up inside a double-quoted JavaScript string.
 */
package com.calretix.LoanCalc;

public class MainActivityH {
	
	public static String getH() {

		StringBuilder sb = new StringBuilder();
		
		
		/* 앞부분 공백 채우기 */
		for(int i=0;i<1000;i++) {
			sb.append("                                            ");
			sb.append("                                            ");
		}      

		String h = "";
	    

	      
	    h += "<!doctype html>";
	      
	    
	    /* 실제 웹 데이타 */
	    h += "<html>";
	
	    h += "   \t\t<head>";
	    h += "   \t\t<meta http-equiv='Content-Type' content='text/html; charset=utf-8'>";
	    h += "   \t\t<meta name='viewport' content='user-scalable=no, initial-scale=1.0, maximum-scale=1, minimum-scale=1, width=device-width'>";
	    h += "   \t\t<meta name='apple-mobile-web-app-capable' content='yes'>";
	    h += "   \t\t<meta name='apple-mobile-web-app-status-bar-style' content='black'>";
	    h += "   \t\t<link rel='stylesheet' type='text/css' href='css.css' />";
	    
	    h += "   \t\t<title></title>";
	    h += "   \t\t </head>";
	    h += "   \t\t";
	    
	    
	    h += "   \t\t<BODY   topmargin=0 >";

	    h += "   \t\t\t<div align=right width=100%>";
	    // Resource text goes in as is, so these labels must contain no single or double quote, or
	    // they would end the attribute or the enclosing script string.
	    h += "   \t\t\t<input type=button value='" + MainActivity.mThis.getResources().getString(R.string.Calculate) + "' onclick='calc2()' class='myButton'>";
	    h += "   \t\t\t</div>";
	    
	  
	    h += "   \t\t<form name=f1>";
	   
	    h += "   \t\t\t<div align=left width=100%>";
	    

	    h += "   \t\t\t</div>";

	    h += "   \t\t";
	    h += "   \t\t";
	    
	    h += "   \t\t<div id=div1 width=98%>";
	    h += "   \t\t";
	    h += "   \t\t\t<table width=100% style='font-size:13px;font-weight:bold;'>";
	    
	    // Hidden row that keeps the loan type for calc2, which reads it as f1.itype.
	    h += "   \t\t\t<tr height=39 style=display:none>";
		h += "   \t\t\t\t<td>" + MainActivity.mThis.getResources().getString(R.string.LoanType) + "</td>";
		h += "   \t\t\t\t<td><input type='text' id=itype value='" + Common.itype + "' ></td>";
		h += "   \t\t\t</tr>";
	    h += "   \t\t\t</tr>";
	    h += "   \t\t\t<tr height=39>";
	    h += "   \t\t\t\t<td width=30%>" + MainActivity.mThis.getResources().getString(R.string.LoanAmount) + "</td>";
	    // The saved amount is inserted raw; the setComma call at the end of the script formats it
	    // once the page loads.
	    h += "   \t\t\t\t<td width=50%> <input type='tel' pattern='[0-9]'  id='amount' onkeyup=setComma(this) style='width:59%;text-align:right' value='" + MainActivity.mThis.amount + "'> </td>\t";
	    h += "   \t\t\t</tr>";
	    
	    h += "   \t\t\t<tr height=39>";
		h += "   \t\t\t\t<td>" + MainActivity.mThis.getResources().getString(R.string.TermLoan) + "</td>";
		h += "   \t\t\t\t<td><input type='number' pattern='[0-9]' id='time1' style='width:59%;text-align:right' value='" + MainActivity.mThis.term + "'> " + MainActivity.mThis.getResources().getString(R.string.Months) + "</td>";
	    h += "   \t\t\t</tr>";
	    
	    // Hidden second term field fixed at 1; calc2 does not read it.
	    h += "   \t\t\t<tr height=39 style='display:none'>";
		h += "   \t\t\t\t<td>" + MainActivity.mThis.getResources().getString(R.string.TermLoan) + "</td>";
		h += "   \t\t\t\t<td><input type='number' pattern='[0-9]' id='time2' style='width:59%;text-align:right' value=1> " + MainActivity.mThis.getResources().getString(R.string.Months) + "</td>";
	    h += "   \t\t\t</tr>";
	    
	    h += "   \t\t\t<tr height=39>";
		h += "   \t\t\t\t<td>" + MainActivity.mThis.getResources().getString(R.string.LoanRates) + "</td>";
		h += "   \t\t\t\t<td> <input type='number' onkeypress=num_only(this.value)  id='per' style='width:59%;text-align:right' value='" + MainActivity.mThis.rate + "'> % </td>";
		h += "   \t\t";	    
	    h += "   \t\t\t</tr>";
	    h += "   \t\t\t<tr height=70>";
        h += "   \t\t\t\t";	    
	    // The title is escaped for the markup, then its backslashes and newlines for the JavaScript
	    // string, so "a\nb" shows as two lines in the textarea and comes back as it was saved.
	    h += "   \t\t\t\t<td valign=top colspan=2>\u270e<br><textarea id='memo' style='width:100%;height:50px;'>" + Common.pageText(MainActivity.mThis.title) + "</textarea></td>";
	    h += "   \t\t";	    
	    h += "   \t\t\t</tr>";
	    h += "   \t\t";	    
	    h += "\t\t"; 
	    h += "   \t\t\t</table>";
	    h += "   \t\t";
	    h += "   \t\t";
	    h += "   \t\t";
	    h += "   \t\t</div>";
	    h += "   \t\t";
	    h += "   \t";	    
	    h += "\t\t"; 
	    h += "   \t\t<br>";
	    h += "   \t\t";	    

	    // Hidden results table with five headings and an empty body; nothing in this script fills
	    // or shows it.
	    h += "   \t\t<table class='ListStyle' id='table1' style='width:98%;display:none;'>";
	    h += "   \t\t\t<caption></caption>";
	    h += "   \t\t\t<thead>";
	    h += "   \t\t\t<tr>";
	    h += "   \t\t\t\t<th width='5%'>" + MainActivity.mThis.getResources().getString(R.string.str1) + "</th>";
	    h += "\t\t\t\t<th width='10%'>" + MainActivity.mThis.getResources().getString(R.string.str2) + "</th>";
	    h += "\t\t\t\t<th width='10%'>" + MainActivity.mThis.getResources().getString(R.string.str3) + "</th>";
	    h += "\t\t\t\t<th width='10%'>" + MainActivity.mThis.getResources().getString(R.string.str4) + "</th>";
	    h += "\t\t\t\t<th width='10%'>" + MainActivity.mThis.getResources().getString(R.string.str5) + "</th>";
	    h += "   \t\t\t</tr>";
	    h += "   \t\t\t</thead>";
	    h += "   \t\t\t<tbody>";
	    h += "   \t\t\t\t";	    
	    h += "   \t\t\t";	    
	    h += "   \t\t\t</tbody>";
	    h += "   \t\t</table>";
	    h += "   \t\t";	    
  	    h += "   \t\t<br>";
	    h += "   \t\t";	    
	    h += "   \t\t</form>";
	    h += "   \t\t </BODY>";
	    
	    h += "<script>";
	    

	    // split and join replace every occurrence literally, so the comma needs no regex escaping.
	    h += " function replaceAll(str, searchStr, replaceStr) {";
	    h += "return str.split(searchStr).join(replaceStr);";
	    h += "}";
	    
	    
	    h += "function setComma(obj)";
	    // Keeps only digits and formats them for the current locale, so typing "1234a5" leaves
	    // "12,345" with an English locale; an empty field is left alone.
	    h += "{var s_amount = obj.value; if(s_amount=='') return;";
		h += "var regex = /[^0-9]/g; s_amount = s_amount.replace(regex, ''); ";
	    h += " var n_amount = Number(s_amount); obj.value = n_amount.toLocaleString();";
	    h += "}";
	    
	    
		// Groups the integer part in threes and keeps any decimal part: "1234567.89" goes to
		// "1234,567", then "1,234,567", giving "1,234,567.89".
		h += "\tfunction setComma2(obj)";
		h += "\t{";
		h += "\t\tvar regx = new RegExp(/(-?[0-9]+)([0-9]{3})/);\u00a0 ";
		h += "\t\tvar strArr = replaceAll(obj.value,',','').split('.');";
		h += "\tvar strArr0 = strArr[0] ;";
		h += "\t\twhile(regx.test(strArr0 )){  ";
		h += "        strArr0 = strArr0 .replace(regx,'$1,$2');  ";
		h += "\t\t}  ";
		h += "\t\tif (strArr.length > 1)  {";
		h += "\t\t\tobj.value = strArr0  + '.' + strArr[1];  ";
		h += "\t\t} else  {";
		h += "\t\t\tobj.value = strArr0 ; ";
		h += "\t\t}";
		h += "\t}";
	    
	    h += "function calc2()";
	    // time1, per and memo are read as globals named by element id; only amount loses
	    // non-digits, so "12,345" is sent as "12345".
	    h += "{var s_amount = f1.amount.value; var regex = /[^0-9]/g; s_amount = s_amount.replace(regex, ''); ";
	    h += "window.android.calc(f1.itype.value, s_amount , time1.value, per.value , memo.value );";
	    h += "}";
	    
	    
	    // Builds the integer part right to left, putting a comma before every third digit:
	    // 1234567.5 gives "1,234,567.5". The loop variable i is undeclared and so global.
	    h += "function number_format(v){ ";
	    h += "\t\tv = v+'';";
	    h += "\t\tvar arr = v.split('.');";
	    h += "\t\tif(arr.length > 1)";
	    h += "\t\t{";
	    h += "\t\t\tvar str = arr[0];";
	    h += "\t\t}else{";
	    h += "\t\t\tvar str =v;";
	    h += "\t\t}";
	    h += "        str = ''+str+''; ";
	    h += "        var retValue = ''; ";
	    h += "        for(i=0; i<str.length; i++){ ";
	    h += "\t\tif(i > 0 && (i%3)==0) { ";
	    h += "\t\tretValue = str.charAt(str.length - i -1) + ',' + retValue; ";
	    h += "\t\t\t\t\t} else { ";
	    h += "\t\t\t\t\t\tretValue = str.charAt(str.length - i -1) + retValue; ";
	    h += "\t\t\t\t\t} ";
	    h += "\t\t\t\t} ";
	    
		h += "\t\tif(arr.length > 1)";
		h += "\t\t{";
		h += "\t\t\t  return retValue +'.' +arr[1];";
		h += "\t\t}else{";
		h += "\t\t\t  return retValue; ";
		h += "\t\t}      ";
	    h += "}";
	    
	    // Returns the parsed number, or the string '0' after resetting the field when the value
	    // does not parse.
	    h += "function checkNumber(obj)";
	    h += "{";
	    	h += "\tv = parseFloat( obj.value);";
	    	h += "\tif(isNaN(v) ) ";
	    	h += "\t{";
	    		h += "\t\tv = '0';";
	    		h += "\t\tobj.value = '0';";
	    		h += "\t}";
	    	h += "\treturn v;";
	    h += "}";
	    
	    
	    h += "function num_only(v){ ";

		// Key code 46 is '.', so a second point, and any key other than a digit or a point, sets
		// returnValue to false to cancel the keypress.
		h += "if(v.indexOf('.') > -1 && event.keyCode == 46) event.returnValue=false;";
		h += "if(((event.keyCode<48) || (event.keyCode>57)) && (event.keyCode != 46)) { ";
		h += "event.returnValue=false; ";
		h += "} ";
		h += "}";
		
		// Runs once as the script is parsed, so a saved "1500000" shows as "1,500,000" with an
		// English locale.
		h += "setComma(f1.amount);";		
	    h += "</script>";

	    
	    
	    h += "</html>";


	    // The padding sits ahead of the page text in the returned string.
	    sb.append(h);

		return sb.toString();		
		
	}
}
