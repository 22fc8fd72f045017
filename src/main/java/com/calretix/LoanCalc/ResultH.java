/*
 * Builds, as one string, an HTML page that shows a loan repayment schedule, with its visible
 * wording taken from Common and from Result.mThis. The page holds a hidden form filled in from the
 * Common values, a table whose headings come from the labels on Result.mThis, and an embedded
 * script. The script's calc() reads the form, deletes the old body rows and writes one row per
 * period plus a totals row. How each row is worked out depends on the loan type in the form. The
 * script ends by calling calc() once, so the table is already filled when the page loads.
 */
package com.calretix.LoanCalc;

/**
 * Has no fields, so each call to getH builds the whole page again from the current values.
 */
public class ResultH {
	

	/**
	 * Reads Common and Result.mThis when it is called, so Result.mThis must already be set. Text
	 * from resources is placed into the markup as it is; the labels saved in Edit are escaped.
	 */
	public static String getH() {

		// Leading whitespace block placed in front of the generated page
		StringBuilder strtmp = new StringBuilder();
		for (int ii = 0; ii < 1000; ii++) {
			strtmp.append("                                                                                        ");
		}

		String str = "";

		str += "<html>" 
				+ "   		<head>   		<meta http-equiv='Content-Type' content='text/html; charset=utf-8'>"
				+ "   		<meta name='viewport' content='user-scalable=no, initial-scale=1.0, maximum-scale=1, minimum-scale=1, width=device-width'>";

		str += "   		<meta name='apple-mobile-web-app-capable' content='yes'>";
		str += "   		<meta name='apple-mobile-web-app-status-bar-style' content='black'>";

		str += "   		<link rel='stylesheet' type='text/css' href='css.css' />";
		str += "   		<title></title>";
		str += "   ";
		str += "   	";
		str += "   		 </head>";
		str += "   		";
		str += "   		<BODY   topmargin=0 >";

		// Each double quote in resultHtml1 becomes a backslash followed by a quote before it is
		// inserted, so a"b appears as a\"b.
		str += "   		<div>" + Common.resultHtml1.replaceAll("\"", "\\\\\"") + "</div>";

		str += "<form name=f1>";
		// The form sits in a div hidden with display:none, so the user does not see the inputs,
		// but calc() still reads the saved values from them.
		str += "   		<div id=div1 width=98% style='display:none;'>";

		str += "   		";
		str += "   			<table width=100% style='font-size:13px;font-weight:bold;'>";

		str += "   			<tr height=39>";
		str += "   				<td>" + Result.mThis.getResources().getString(R.string.LoanType) + "</td>";
		// The value in this field chooses the branch in calc(): 1 gives equal installments, 2
		// gives equal principal, and anything else gives interest only.
		str += "   				<td><input type='text' id=itype value='" + Common.itype + "' >";
		str += "			</td>";
		str += "   			</tr>";

		str += "   			<tr height=39>";
		str += "   				<td width=30%>" + Result.mThis.getResources().getString(R.string.LoanAmount)
				+ "</td>";
		str += "   				<td width=50%> <input type='number' pattern='[0-9]' id='amount' style='width:59%;text-align:right' value='"
				+ Common.amount + "'></td>	";
		str += "   			</tr>";

		str += "   			<tr height=39>";
		str += "   				<td>" + Result.mThis.getResources().getString(R.string.TermLoan) + "</td>";
		str += "   				<td><input type='number' pattern='[0-9]' id='time1' style='width:59%;text-align:right' value='"
				+ Common.time1 + "'> " + Result.mThis.getResources().getString(R.string.Months) + "</td>";
		str += "   			</tr>";

		// This row is hidden and time2 is fixed at 1, so the period count ceil(t1/t2) equals t1,
		// and the factor t2 in the interest terms covers one month.
		str += "   			<tr height=39 style='display:none'>";
		str += "   				<td>" + Result.mThis.getResources().getString(R.string.TermLoan) + "</td>";
		str += "   				<td><input type='number' pattern='[0-9]' id='time2' style='width:59%;text-align:right' value=1> "
				+ Result.mThis.getResources().getString(R.string.Months) + "</td>";
		str += "   			</tr>";

		str += "   			<tr height=39>";
		str += "   				<td>" + Result.mThis.getResources().getString(R.string.LoanRates) + "</td>";
		str += "   				<td> <input type=tel onkeypress=num_only(this.value)  id='per' style='width:59%;text-align:right' value='"
				+ Common.per + "'> % </td>";
		str += "   		";
		str += "   			</tr>";
		str += "   		";

		str += "		";
		str += "   			</table>";
		str += "   		";
		str += "   		";

		str += "   			<div align=center width=100%>";
		str += "   			<input type=button value='"
				+ Result.mThis.getResources().getString(R.string.Calculate) + "' onclick='calc()' class='myButton'>";
		str += "   			</div>";
		str += "   		";

		str += "   		</div>";

		str += "</div><table class='ListStyle' id='table1' style='width:98%;' valign=top height=10 >";
		str += "   			<thead>";
		str += "   				<th width='5%'>No.</th>";

		// The heading labels go through Common.pageText for HTML, while strSum below goes through
		// Common.scriptText because it is placed inside a single-quoted script literal.
		str += "				<th width='10%'>" + Common.pageText(Result.mThis.str2) + "</th>";
		str += "				<th width='10%'>" + Common.pageText(Result.mThis.str3) + "</th>";
		str += "				<th width='10%'>" + Common.pageText(Result.mThis.str4) + "</th>";
		str += "				<th width='10%'>" + Common.pageText(Result.mThis.str5) + "</th>";
		str += "   			</tr>";

		str += "   			</thead>";
		str += "   			<tbody>";
		str += "   				";
		str += "   			";
		str += "   			</tbody>";
		str += "   		</table>";

		str += "   		</form>";

		str += "   		<div>" + Common.resultHtml2.replaceAll("\"", "\\\\\"") + "</div>";

		str += "   		 </BODY>";
		str += "<script>";

		str += "function calc()";
		str += "{";
		// checkNumber parses each input, and any field it cannot parse is reset to 0 in the form.
		str += "	 var a = checkNumber(f1.amount); ";
		str += "	 var t1 = checkNumber(f1.time1); ";
		str += "	 var t2 = checkNumber(f1.time2); ";
		str += "	 var p= checkNumber(f1.per); ";

		str += "";
		str += "";
		// Deletes the last row tcnt-1 times, which leaves only the first row, the header, so each
		// calc() starts from an empty body.
		str += "  tableId = document.getElementById('table1'); ";
		str += "tcnt = tableId.rows.length;";
		str += "for (var i =0; i <tcnt-1 ; i++) { ";
		str += "tableId.deleteRow(-1); ";
		str += "}";

		str += "	if(f1.itype.value ==1) ";
		str += "	{";
		str += "		";
		str += "		";
		str += "		var v = 1/12 * p *0.01 ;		";
		str += "		var sum =  (v * t1 ) + a  ; ";
		str += "		var tCnt = Math.ceil( t1/t2); ";
		// Level payment for n = tCnt periods at rate v. For example, a=1200, p=12 and t1=12 give
		// v=0.01, and 1200*0.01*1.01^12/(1.01^12-1) ≈ 106.62, which rounds to 107.
		str += "		var mV =  Math.round((a*v * Math.pow((1+v), tCnt ) )/ (( Math.pow((1+v), tCnt ) ) -1 ) ) ;  ";

		// At a zero rate the denominator (1+v)^n-1 is 0, so the installment falls back to an even
		// split of a.
		str += "	if(v==0)";
		str += "	{";
		str += "		var mV =  Math.round(a / tCnt ) ;";
		str += "    }";

		str += "	";
		str += "		var jan =a; var sum1=0; var sum2=0; var sum3=0;";
		// The loop runs one pass past tCnt. That last pass turns the row into the green totals row
		// and returns, so nothing after it in the loop runs.
		str += "		for( var i=1; i <= tCnt +1  ; i++)";
		str += "		{";
		str += "			var oRow = tableId.insertRow(i); ";
		str += "			var oCell0 = oRow.insertCell(0); ";
		str += "			var oCell1 = oRow.insertCell(1); ";
		str += "			var oCell2 = oRow.insertCell(2); ";
		str += "			var oCell3 = oRow.insertCell(3); ";
		str += "			var oCell4 = oRow.insertCell(4); ";
		str += " if( i ==  tCnt +1)	{oRow.bgColor ='#B8F58F';oCell0.style.textAlign='center';oCell0.innerText  = '" + Common.scriptText(Result.mThis.strSum) + "' ;oCell1.innerText= ''+number_format( sum1) ;oCell2.innerText= '' ;oCell3.innerText= ''+number_format( sum3) ;oCell4.innerText= '' ;return;}";
		str += "			oCell0.innerText =number_format(''+i);  ";
		str += "			oCell1.innerText = number_format( mV);";
		str += "	 	sum1 = sum1 +  mV;	 ";
		// Interest is charged on the balance left in jan. In the example, the first row has
		// interest 12, principal 107-12=95, and a remaining balance of 1105.
		str += "			oCell3.innerText =number_format( Math.round(jan * 1/12 * p *0.01 *t2)) ; ";
		str += "	 	sum3 = sum3 +  Math.round(jan * 1/12 * p *0.01 *t2);	 ";
		str += "			oCell2.innerText = number_format( mV - Math.round(jan * 1/12 * p *0.01*t2) )  ; ";
		str += "			oCell4.innerText = number_format(Math.round( jan -  (mV - Math.round(jan * 1/12 * p *0.01*t2) ) )); ";
		str += "			";
		str += "			 jan =  jan - ( mV -  Math.round(jan * 1/12 * p *0.01*t2) );";
		// The final period shows a balance of 0, so any rounding left over in jan is not
		// displayed.
		str += "			if(i ==  Math.ceil( t1/t2))";
		str += "			{";
		str += "				oCell4.innerText ='0'; ";
		str += "			}";
		str += "		}";
		str += "	}";
		str += "	";
		str += "	else if(f1.itype.value ==2)";
		str += "	{";
		str += "		";
		str += "		var v = 1/12 * p *0.01 ;		";
		str += "		var sum =  (v * t1 ) + a ; ";
		str += "		var tCnt = Math.ceil( t1/t2); ";
		// Principal is split evenly. With a=1200 over 12 months, each row repays 100. The interest
		// falls as jan drops: 12, then round(1100*0.01)=11, and so on. The installment is 100 plus
		// that interest.
		str += "		var mV =  Math.round(a / tCnt ) ;";
		str += "	";
		str += "		var jan =a; var sum1=0; var sum2=0; var sum3=0;";
		str += "		for( var i=1; i <= tCnt +1 ; i++)";
		str += "		{";
		str += "			var oRow = tableId.insertRow(i); ";
		str += "			var oCell0 = oRow.insertCell(0); ";
		str += "			var oCell1 = oRow.insertCell(1); ";
		str += "			var oCell2 = oRow.insertCell(2); ";
		str += "			var oCell3 = oRow.insertCell(3); ";
		str += "			var oCell4 = oRow.insertCell(4); ";
		str += "			";
		str += " if( i ==  tCnt +1)	{oRow.bgColor ='#B8F58F';oCell0.style.textAlign='center';oCell0.innerText  = '" + Common.scriptText(Result.mThis.strSum) + "' ;oCell1.innerText= ''+number_format( sum1) ;oCell2.innerText= '' ;oCell3.innerText= ''+number_format( sum3) ;oCell4.innerText= '' ;return;}";
		str += "			oCell0.innerText =number_format(''+i);  ";
		str += "			oCell2.innerText = number_format(mV) ;";
		str += "			oCell3.innerText = number_format(  Math.round(jan * 1/12 * p *0.01 * t2) ) ; ";
		str += "			oCell1.innerText =number_format(  mV +  Math.round(jan * 1/12 * p *0.01 * t2) ) ; ";
		str += "	 	sum1 = sum1 +  mV +  Math.round(jan * 1/12 * p *0.01 * t2);	 ";
		str += "	 	sum3 = sum3 +   Math.round(jan * 1/12 * p *0.01 * t2);	 ";
		str += "			oCell4.innerText = number_format(Math.round(jan -  mV)); ";
		str += "			 jan =  jan - mV;";
		str += "			 if(i ==  Math.ceil( t1/t2))";
		str += "			{";
		str += "				oCell4.innerText ='0'; ";
		str += "			}";
		str += "		}";
		str += "	}";
		str += "	";
		str += "	";
		// Any other type is interest only: a flat monthly interest each period, with the whole
		// amount a repaid in the last period.
		str += "	else{ ";
		str += "	";
		str += "		";
		// For example, a=1200 and p=12 give v=round(12)=12 per month.
		str += "		var v = Math.round(a * 1/12 * p *0.01) ;";
		str += "		var sum = parseInt(a * t1 + v);";

		str += "		";
		str += " var sum1=0; var sum2=0; var sum3=0;";
		str += "		for( var i=1; i <= Math.ceil( t1/t2) +1 ; i++)";
		str += "		{";
		str += "			var oRow = tableId.insertRow(i); ";
		str += "			var oCell0 = oRow.insertCell(0); ";
		str += "			var oCell1 = oRow.insertCell(1); ";
		str += "			var oCell2 = oRow.insertCell(2); ";
		str += "			var oCell3 = oRow.insertCell(3); ";
		str += "			var oCell4 = oRow.insertCell(4); ";
		str += "			";
		str += " if( i ==  Math.ceil( t1/t2) +1)	{oRow.bgColor ='#B8F58F';oCell0.style.textAlign='center';oCell0.innerText  = '" + Common.scriptText(Result.mThis.strSum) + "' ;oCell1.innerText= ''+number_format( sum1) ;oCell2.innerText= '' ;oCell3.innerText= ''+number_format( sum3) ;oCell4.innerText= '' ;return;}";
		str += "			oCell0.innerText =number_format(''+i);  ";
		str += "			oCell1.innerText =number_format(v); ";
		str += "			oCell2.innerText ='0'; ";
		str += "			oCell3.innerText =number_format(v); ";
		str += "			oCell4.innerText =number_format(a); ";
		str += "	 	sum3 = sum3 +  v;	 ";
		// Only the last period adds a to the installment and to sum1, and shows the balance as 0.
		// Earlier rows show the full amount still owed.
		str += "			if(i ==  Math.ceil( t1/t2))";
		str += "			{";
		str += "				oCell1.innerText =number_format(v +a); ";
		str += "				oCell2.innerText =number_format(a);";
		str += "				oCell4.innerText ='0';";
		str += "	 	sum1 = sum1 +v +a ;	 ";
		str += "			}else{";
		str += "	 	sum1 = sum1 +v;	 ";
		str += "}";
		str += "		}";
		str += "	";
		str += "	 }";
		str += "}";

		// Formats with the browser's locale grouping through toLocaleString.
		str += "function number_format(v){ ";

		 str +=
		 "return v.toLocaleString();";

		str += "}";

		// Inserts a comma every three digits of the integer part, counted from the right, and
		// keeps the fraction, so 1234567.5 becomes 1,234,567.5.
		str += "function number_format2(v){ ";

		str += "		v = v+'';";
		str += "		var arr = v.split('.');";
		str += "		if(arr.length > 1)";
		str += "		{";
		str += "			var str = arr[0];";
		str += "		}else{";
		str += "			var str =v;";
		str += "		}";

		str += "        str = ''+str+''; ";
		str += "        var retValue = ''; ";
		str += "        for(i=0; i<str.length; i++){ ";
		str += "		if(i > 0 && (i%3)==0) { ";
		str += "		retValue = str.charAt(str.length - i -1) + ',' + retValue; ";
		str += "					} else { ";
		str += "						retValue = str.charAt(str.length - i -1) + retValue; ";
		str += "					} ";
		str += "				} ";
		str += "		if(arr.length > 1)";
		str += "		{";
		str += "			  return retValue +'.' +arr[1];";
		str += "		}else{";
		str += "			  return retValue; ";
		str += "		}      ";
		str += "}";

		str += "function checkNumber(obj)";
		str += "{";
		// Returns the parsed number, or the string '0' after writing 0 back into the field when
		// the value is not numeric.
		str += "	v = parseFloat( obj.value);";
		str += "	if(isNaN(v) ) ";
		str += "	{";
		str += "		v = '0';";
		str += "		obj.value = '0';";
		str += "	}";
		str += "	return v;";
		str += "}";

		str += "function num_only(v){ ";
		// Cancels a second decimal point and any key code outside 48–57 (the digits) other than 46
		// (the point).
		str += "if(v.indexOf('.') > -1 && event.keyCode == 46) event.returnValue=false;";
		str += "if(((event.keyCode<48) || (event.keyCode>57)) && (event.keyCode != 46)) { ";
		str += "event.returnValue=false; ";
		str += "} ";
		// Placed after the function, this call runs calc() as soon as the script loads, filling
		// the table from the saved values.
		str += "}calc();";

		str += "</script>";

		str += "   		</html>";

		// The whitespace block goes in front of the markup in the returned string, so the page
		// text begins after it.
		return strtmp.toString() + str;

	}
}
