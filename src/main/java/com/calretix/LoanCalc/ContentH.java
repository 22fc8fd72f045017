/*
 * Builds the whole loan-input page as a single HTML string, with the text for its labels, headings
 * and fields read from the string resources, from Common and from the static Content.mThis, which
 * must already be set when getH runs. The page holds a form for amount, term and rate, several
 * hidden rows and a hidden results table, followed by inline script. The script formats the amount
 * as it is typed and, in calc2, hands the inputs to an object that the page expects at
 * window.android. Each value goes into the markup as it stands, inside single-quoted attributes or
 * cell text.
 */
package com.calretix.LoanCalc;

public class ContentH
{

	public static String getH()
	{
	    
		// The returned text starts with 1000 copies of this blank run, so the markup only begins
		// after that padding.
		String atag = "";
		for(int i=0; i<1000; i++)
		    atag = atag + "                                                                                        ";

		// The document proper starts here, straight after the padding, with no separator.
		atag = atag + "<!doctype html><html>";
		atag = atag + "   		<head>";
		atag = atag + "   		<meta http-equiv='Content-Type' content='text/html; charset=utf-8'>";
		atag = atag + "   		<meta name='viewport' content='user-scalable=no, initial-scale=1.0, maximum-scale=1, minimum-scale=1, width=device-width'>";
		atag = atag + "   		<meta name='apple-mobile-web-app-capable' content='yes'>";
		atag = atag + "   		<meta name='apple-mobile-web-app-status-bar-style' content='black'>";
		atag = atag + "   		<link rel='stylesheet' type='text/css' href='css.css' />";
		atag = atag + "   		<title></title>";
		atag = atag + "   		 </head>";
		atag = atag + "   		";
		atag = atag + "   		<BODY   topmargin=0 >";
		atag = atag + "   			<div align=right width=100% style=display:none>";
		// The button sits inside a div styled display:none, so it is never shown; its label still
		// comes from resources, and its click runs calc2.
		atag = atag + "   			<input type=button value='"  + Content.mThis.getResources().getString(R.string.Calculate)+ "' onclick='calc2()' class='myButton'>";
		atag = atag + "   			</div>";
		atag = atag + "   		<form name=f1>";
		atag = atag + "   			<div align=left width=100%>";
		atag = atag + "   			</div>";
		atag = atag + "   	<br>	";
		atag = atag + "   		";
		atag = atag + "   		<div id=div1 width=98%>";
		atag = atag + "   		";
		atag = atag + "   			<table width=100% style='font-size:13px;font-weight:bold;'>";
		atag = atag + "   			<tr height=50 style=display:none>";
		atag = atag + "   				<td>"+ Content.mThis.getResources().getString(R.string.LoanType)+"</td>";
		// Hidden field holding Common.itype; calc2 reads it back as f1.itype and passes it first
		// to the bridge.
		atag = atag + "   				<td><input type='text' id=itype value='" + Common.itype  + "' ></td>";
		atag = atag + "   			</tr>";
		atag = atag + "   			<tr height=50 style=display:>";
		// This row is visible and spans both columns, showing Common.pageText applied to
		// Common.typeContent as the page heading.
		atag = atag + "   				<td colspan=2 align=center>"+Common.pageText(Common.typeContent)+"</td>";
		atag = atag + "   			</tr>";
		atag = atag + "   			</tr>";
		atag = atag + "   			<tr height=50>";
		atag = atag + "   				<td width=30% align=right>"+Content.mThis.getResources().getString(R.string.LoanAmount)+"&nbsp;&nbsp;&nbsp;</td>";
		// Every keyup reformats the amount through setComma. The starting value comes from
		// Content.mThis.amount and is formatted once more when the script loads.
		atag = atag + "   				<td width=50%> <input type='tel' pattern='[0-9]'  id='amount' onkeyup=setComma(this) style='width:59%;text-align:right' value='"+Content.mThis.amount+"'> </td>	";
		atag = atag + "   			</tr>";
		atag = atag + "   			<tr height=50>";
		atag = atag + "   				<td align=right>"+Content.mThis.getResources().getString(R.string.TermLoan)+"&nbsp;&nbsp;&nbsp;</td>";
		atag = atag + "   				<td><input type='number' pattern='[0-9]' id='time1' style='width:59%;text-align:right' value='"+Content.mThis.term+"'> "+Content.mThis.getResources().getString(R.string.Months)+"</td>";
		atag = atag + "   			</tr>";
		atag = atag + "   			<tr height=50 style='display:none'>";
		atag = atag + "   				<td align=right>"+Content.mThis.getResources().getString(R.string.TermLoan)+"&nbsp;&nbsp;&nbsp;</td>";
		// This second term row is hidden with a fixed value of 1; calc2 reads time1 only, never
		// time2.
		atag = atag + "   				<td><input type='number' pattern='[0-9]' id='time2' style='width:59%;text-align:right' value=1> "+Content.mThis.getResources().getString(R.string.Months)+"</td>";
		atag = atag + "   			</tr>";
		atag = atag + "   			<tr height=50>";
		atag = atag + "   				<td align=right>"+Content.mThis.getResources().getString(R.string.LoanRates)+"&nbsp;&nbsp;&nbsp;</td>";
		// Keypresses are filtered by num_only, which gets the field's current text so that it can
		// refuse a second decimal point.
		atag = atag + "   				<td> <input type='number' onkeypress=num_only(this.value)  id='per' style='width:59%;text-align:right' value='"+Content.mThis.rate+"'> % </td>";
		atag = atag + "   \t\t";
		atag = atag + "   			</tr>";
		atag = atag + "   			<tr height=70 style=display:none>";
		atag = atag + "   				";
		// The title is escaped for the markup, then its backslashes and newlines for the script
		// string that Content writes the page from, so it shows and comes back as it was saved.
		atag = atag + "   				<td valign=top colspan=2>\u270e<br><textarea id='memo' style='width:100%;height:50px;'>"+Common.pageText(Content.mThis.title)+"</textarea></td>";
		atag = atag + "   		";
		atag = atag + "   			</tr>";
		atag = atag + "   		";
		atag = atag + "		";
		atag = atag + "   			</table>";
		atag = atag + "   		";
		atag = atag + "   		";
		atag = atag + "   		";
		atag = atag + "   		</div>";
		atag = atag + "   		";
		atag = atag + "   	";
		atag = atag + "		";
		atag = atag + "   		<br>";
		atag = atag + "   		";
		// The results table starts hidden and its tbody is empty; only the five header cells are
		// filled, from str1 to str5.
		atag = atag + "   \t\t<table class='ListStyle' id='table1' style='width:98%;display:none;'>";
		atag = atag + "   \t\t\t<caption></caption>";
		atag = atag + "   \t\t\t<thead>";
		atag = atag + "   \t\t\t<tr>";
		atag = atag + "   \t\t\t\t<th width='5%'>"+Content.mThis.getResources().getString(R.string.str1)+"</th>";
		atag = atag + "\t\t\t\t<th width='10%'>"+Content.mThis.getResources().getString(R.string.str2)+"</th>";
		atag = atag + "\t\t\t\t<th width='10%'>"+Content.mThis.getResources().getString(R.string.str3)+"</th>";
		atag = atag + "\t\t\t\t<th width='10%'>"+Content.mThis.getResources().getString(R.string.str4)+"</th>";
		atag = atag + "\t\t\t\t<th width='10%'>"+Content.mThis.getResources().getString(R.string.str5)+"</th>";
		atag = atag + "   \t\t\t</tr>";
		atag = atag + "   \t\t\t</thead>";
		atag = atag + "   \t\t\t<tbody>";
		atag = atag + "   \t\t\t\t";
		atag = atag + "   \t\t\t";
		atag = atag + "   \t\t\t</tbody>";
		atag = atag + "   \t\t</table>";
		atag = atag + "   \t\t";
		atag = atag + "   \t\t<br>";
		atag = atag + "   \t\t";
		atag = atag + "   		</form>";
		atag = atag + "   		 </BODY>";
		// The script block is appended after the closing BODY tag but before the closing html tag.
		atag = atag + "<script>";

		atag = atag + " function replaceAll(str, searchStr, replaceStr) {";
		atag = atag + "return str.split(searchStr).join(replaceStr);";
		atag = atag + "}";
 
		atag = atag + "function setComma(obj)";
		// Strips everything except digits, decimal points included, then reformats the number with
		// the locale's grouping: "12a345" becomes "12345", then "12,345" where the locale groups
		// with commas. An empty field is left as it is.
		atag = atag + "{var s_amount = obj.value; if(s_amount=='') return;var regex = /[^0-9]/g; s_amount = s_amount.replace(regex, ''); ";
		atag = atag + " var n_amount = Number(s_amount); obj.value = n_amount.toLocaleString();";
		atag = atag + "}";

		atag = atag + "	function setComma2(obj)";
		atag = atag + "	{";
		// Each pass of the regex puts a comma before the last three digits of the leading run:
		// "1234567.5" splits into "1234567" and "5", becomes "1234,567" and then "1,234,567", and
		// ends as "1,234,567.5".
		atag = atag + "\t\tvar regx = new RegExp(/(-?[0-9]+)([0-9]{3})/);\u00a0 ";
		atag = atag + "		var strArr = replaceAll(obj.value,',','').split('.');";
		atag = atag + "	var strArr0 = strArr[0] ;";
		atag = atag + "		while(regx.test(strArr0 )){  ";
		atag = atag + "        strArr0 = strArr0 .replace(regx,'$1,$2');  ";
		atag = atag + "		}  ";
		atag = atag + "		if (strArr.length > 1)  {";
		atag = atag + "			obj.value = strArr0  + '.' + strArr[1];  ";
		atag = atag + "		} else  {";
		atag = atag + "			obj.value = strArr0 ; ";
		atag = atag + "		}";
		atag = atag + "	}";
		
		atag = atag + "function calc2()";
		// Group separators added by setComma are stripped again here, so the bridge receives bare
		// digits for the amount. Term, rate and memo are passed exactly as typed.
		atag = atag + "{var s_amount = f1.amount.value; var regex = /[^0-9]/g; s_amount = s_amount.replace(regex, ''); ";
		atag = atag + "window.android.calc(f1.itype.value, s_amount , time1.value, per.value , memo.value );";
		atag = atag + "}";
		
		// Walks the integer part from its last character backwards and inserts a comma before
		// every third digit: 1234567.89 gives "1,234,567.89". Any fraction is appended unchanged.
		atag = atag + "function number_format(v){ ";
		atag = atag + "		v = v+'';";
		atag = atag + "		var arr = v.split('.');";
		atag = atag + "		if(arr.length > 1)";
		atag = atag + "		{";
		atag = atag + "			var str = arr[0];";
		atag = atag + "		}else{";
		atag = atag + "			var str =v;";
		atag = atag + "		}";
		atag = atag + "        str = ''+str+''; ";
		atag = atag + "        var retValue = ''; ";
		atag = atag + "        for(i=0; i<str.length; i++){ ";
		atag = atag + "		if(i > 0 && (i%3)==0) { ";
		atag = atag + "		retValue = str.charAt(str.length - i -1) + ',' + retValue; ";
		atag = atag + "					} else { ";
		atag = atag + "						retValue = str.charAt(str.length - i -1) + retValue; ";
		atag = atag + "					} ";
		atag = atag + "				} ";
		atag = atag + "		if(arr.length > 1)";
		atag = atag + "		{";
		atag = atag + "			  return retValue +'.' +arr[1];";
		atag = atag + "		}else{";
		atag = atag + "			  return retValue; ";
		atag = atag + "		}      ";
		atag = atag + "}";

		atag = atag + "function checkNumber(obj)";
		atag = atag + "{";
		// When parseFloat yields NaN, the field is reset to '0' and the string '0' is returned;
		// otherwise the parsed number is returned.
		atag = atag + "	v = parseFloat( obj.value);";
		atag = atag + "	if(isNaN(v) ) ";
		atag = atag + "	{";
		atag = atag + "		v = '0';";
		atag = atag + "		obj.value = '0';";
		atag = atag + "	}";
		atag = atag + "	return v;";
		atag = atag + "}";
		
		atag = atag + "function num_only(v){ ";
		// Key code 46 is '.', so a second point is refused. Any other key outside 48 to 57, the
		// digits, is refused as well.
		atag = atag + "if(v.indexOf('.') > -1 && event.keyCode == 46) event.returnValue=false;";
		atag = atag + "if(((event.keyCode<48) || (event.keyCode>57)) && (event.keyCode != 46)) { ";
		atag = atag + "event.returnValue=false; ";
		atag = atag + "} ";
		atag = atag + "}";

		// Runs once when the script loads, so the starting amount shows with grouping.
		atag = atag + "setComma(f1.amount);";
		atag = atag + "</script>";
		atag = atag + "</html>";

		return atag;
	}
}
