/*
 * Builds one HTML page as a string: a hidden input form whose fields are pre-filled from the
 * static Common values, a results table whose header labels come from the app's string resources,
 * and a script that fills that table with a loan repayment schedule. Every label is read through
 * MainActivity.mThis, so that activity must exist before this is called. In the browser, calc()
 * reads the form, clears the old rows and picks one of three schedules by the itype field: 'a',
 * 'b', or any other value. The returned string is a run of spaces followed by the markup.
 */
package com.calretix.LoanCalc;

public class HResult {
	public static String getH() {

		// Leading whitespace padding placed before the page markup
		StringBuilder sb = new StringBuilder();
		// 1000 passes with two space literals each, so 2000 appends go into the padding.
		for(int i=0;i< 1000; i++)
		{
			sb.append("                                            ");
			sb.append("                                            ");
		}
		String RetValue ="";
		
		RetValue += "<html>";
		RetValue += "   		<head>";
		RetValue += "   		<meta http-equiv='Content-Type' content='text/html; charset=utf-8'>";
		RetValue += "   		<meta name='viewport' content='user-scalable=no, initial-scale=1.0, maximum-scale=1, minimum-scale=1, width=device-width'>";
		RetValue += "   		<meta name='apple-mobile-web-app-capable' content='yes'>";
		RetValue += "   		<meta name='apple-mobile-web-app-status-bar-style' content='black'>";
		RetValue += "   		<link rel='stylesheet' type='text/css' href='css.css' />";
		RetValue += "   		<title></title>";
		RetValue += "   ";

		RetValue += "   	";
		RetValue += "   		 </head>";

		RetValue += "   		";
		RetValue += "   		<BODY   topmargin=0 >";


		RetValue += "   		<form name=f1>";

		RetValue += "   			<div align=left width=100%>";


		
		RetValue += "   			</div>";
		RetValue += "   		";
		RetValue += "   		";
		// The input form starts hidden, but calc() still reads its fields by id through the form
		// name f1, so the schedule is driven by the pre-filled values.
		RetValue += "   		<div id=div1 width=98% style='display:none;'>";
		RetValue+= "   		";
		RetValue += "   			<table width=100% style='font-size:13px;font-weight:bold;'>";

			RetValue += "   			<tr height=39>";
			RetValue+="   				<td>"+MainActivity.mThis.getResources().getString(R.string.LoanType)+"</td>";
			// The itype value picks the schedule in calc(): 'a' gives level payments, 'b' gives
			// level principal, and anything else gives interest-only with the principal paid in
			// the last period.
			RetValue+="   				<td><input type='text' id=itype value='"+Common.itype+"' >";
			RetValue+="			</td>";

			RetValue+="   			</tr>";


			RetValue += "   			<tr height=39>";
			RetValue+="   				<td width=30%>"+MainActivity.mThis.getResources().getString(R.string.LoanAmount)+"</td>";
			RetValue+="   				<td width=50%> <input type='number' pattern='[0-9]' id='amount' style='width:59%;text-align:right' value='"+Common.amount+"'> "+MainActivity.mThis.getResources().getString(R.string.unit)+" </td>	";

			RetValue+="   			</tr>";


			RetValue += "   			<tr height=39>";

			RetValue+="   				<td>"+MainActivity.mThis.getResources().getString(R.string.TermLoan)+"</td>";
			RetValue+="   				<td><input type='number' pattern='[0-9]' id='time1' style='width:59%;text-align:right' value='"+Common.time1+"'> "+MainActivity.mThis.getResources().getString(R.string.Months)+"</td>";

			RetValue+="   			</tr>";

			// This row stays hidden and time2 is fixed at 1, so tCnt = ceil(t1/1) = t1 and each
			// interest term is multiplied by 1, making each table row one month.
			RetValue += "   			<tr height=39 style='display:none'>";

			RetValue+="   				<td>"+MainActivity.mThis.getResources().getString(R.string.TermLoan)+"</td>";
			RetValue+="   				<td><input type='number' pattern='[0-9]' id='time2' style='width:59%;text-align:right' value=1> "+MainActivity.mThis.getResources().getString(R.string.Months)+"</td>";

			RetValue+="   			</tr>";



			RetValue += "   			<tr height=39>";

			

			RetValue+="   				<td>"+MainActivity.mThis.getResources().getString(R.string.LoanRates)+"</td>";
			// A tel input combined with the num_only keypress filter allows digits and a single
			// decimal point in the rate field.
			RetValue+="   				<td> <input type=tel onkeypress=num_only(this.value)  id='per' style='width:59%;text-align:right' value='"+Common.per+"'> % </td>";
			RetValue+="   		";

			RetValue+="   			</tr>";

			RetValue+="   		";


		RetValue+= "\t\t"; 
		RetValue+="   			</table>";
		RetValue+="   		";
		RetValue+="   		";
		RetValue+="   			<div align=center width=100%>";


		RetValue+="   			<input type=button value='"+MainActivity.mThis.getResources().getString(R.string.Calculate)+"' onclick='calc()' class='myButton'>";

		RetValue+="   			</div>";
		RetValue+="   		";

		RetValue+="   		</div>";
		RetValue+="   		";
		RetValue+="   	";
		RetValue+= "\t\t"; 

		RetValue+="   		<br>";
		RetValue+="   		";
		// Only the header row is built here; calc() inserts the schedule rows and the totals row
		// below it at run time.
		RetValue+= "   		<table class='ListStyle' id='table1' style='width:98%' >";
		RetValue+="   			<caption></caption>";


		RetValue+="   			<thead>";
		RetValue+="   			<tr>";



		RetValue+="   				<th width='5%'>"+MainActivity.mThis.getResources().getString(R.string.str1)+"</th>";
		RetValue+= "\t\t\t\t" + "<th width='10%'>"+MainActivity.mThis.getResources().getString(R.string.str2)+"</th>";
		RetValue+= "\t\t\t\t" + "<th width='10%'>"+MainActivity.mThis.getResources().getString(R.string.str3)+"</th>";

		RetValue+= "\t\t\t\t" + "<th width='10%'>"+MainActivity.mThis.getResources().getString(R.string.str4)+"</th>";
		RetValue+= "\t\t\t\t" + "<th width='10%'>"+MainActivity.mThis.getResources().getString(R.string.str5)+"</th>";

		RetValue+="   			</tr>";

		RetValue+="   			</thead>";
		RetValue+="   			<tbody>";

		RetValue+="   				";
		RetValue+="   			";
		RetValue+="   			</tbody>";

		RetValue+="   		</table>";
		RetValue+="   		";
		RetValue+="   		<br>";
		RetValue+="   		";
		RetValue+="   		</form>";
		RetValue+="   		 </BODY>";

		RetValue+="<script>";


		RetValue+="function calc()";
		RetValue+="{";
		RetValue+="	 var a = checkNumber(f1.amount); ";
		RetValue+="	 var t1 = checkNumber(f1.time1); ";
		RetValue+="	 var t2 = checkNumber(f1.time2); ";
		RetValue+="	 var p= checkNumber(f1.per); ";
		RetValue+= "" ;
		RetValue+= "  tableId = document.getElementById('table1'); ";
		RetValue+= "tcnt = tableId.rows.length;";
		// The rows collection includes the thead row, so deleting length-1 rows from the end
		// leaves only the header, and insertRow(1) then places the first period directly under it.
		RetValue+= "for (var i =0; i <tcnt-1 ; i++) { ";
		RetValue+= "tableId.deleteRow(-1); ";
		RetValue+= "}";
		RetValue+= "	if(f1.itype.value =='a') ";
		RetValue+= "	{";
		RetValue+= "		";
		RetValue+= "		";
		// Converts the annual percentage to a monthly fraction: p=12 gives 1/12*12*0.01 = 0.01.
		RetValue+= "		var v = 1/12 * p *0.01 ;		";
		RetValue+= "		var sum =  (v * t1 ) + a  ; ";
		RetValue+= "		var tCnt = Math.ceil( t1/t2); ";
		// Level-payment formula a·v·(1+v)^n / ((1+v)^n − 1), rounded: a=1000, v=0.01, n=2 gives
		// 1000·0.01·1.0201/0.0201 ≈ 507.5, which becomes 508.
		RetValue+= "		var mV =  Math.round((a*v * Math.pow((1+v), tCnt ) )/ (( Math.pow((1+v), tCnt ) ) -1 ) ) ;  ";
		// At a 0% rate the denominator (1+0)^n − 1 is 0, so the payment becomes a plain division
		// instead: a=1200, tCnt=12 gives 100.
		RetValue+= "	if(v==0)";
		RetValue+= "	{";
		RetValue+= "		var mV =  Math.round(a / tCnt ) ;";
		RetValue+= "    }";
		RetValue+= "" ;
		RetValue+= "	";
		RetValue+= "" ;
		RetValue+= "		var jan =a;";
		RetValue+= " var sum1=0;";
		RetValue+= " var sum2=0;";
		RetValue+= " var sum3=0;";
		// The loop runs tCnt+1 times; the extra pass builds the totals row and returns.
		RetValue+= "		for( var i=1; i <= tCnt +1  ; i++)";
		RetValue+= "		{";
		RetValue+= "			var oRow = tableId.insertRow(i); ";
		RetValue+= "			var oCell0 = oRow.insertCell(0); ";
		RetValue+= "			var oCell1 = oRow.insertCell(1); ";
		RetValue+= "			var oCell2 = oRow.insertCell(2); ";
		RetValue+= "			var oCell3 = oRow.insertCell(3); ";
		RetValue+= "			var oCell4 = oRow.insertCell(4); ";
		// The totals row shows summed payments (sum1) and summed interest (sum3), leaves the
		// principal and balance cells blank, and ends calc() with return.
		RetValue+= " if( i ==  tCnt +1)	{oRow.bgColor ='#B8F58F';oCell0.style.textAlign='center';oCell0.innerText  = '"+ MainActivity.mThis.getResources().getString(R.string.sum)+"' ;oCell1.innerText= ''+number_format( sum1) ;oCell2.innerText= '' ;oCell3.innerText= ''+number_format( sum3) ;oCell4.innerText= '' ;return;}";
		RetValue+= "			oCell0.innerText =number_format(''+i);  ";
		RetValue+= "			oCell1.innerText = number_format( mV);";
		RetValue+= "	 	sum1 = sum1 +  mV;	 ";
		// Interest is computed from the balance before this period's principal is taken off; with
		// a=1000 and v=0.01, row 1 shows 10 interest, 498 principal and 502 left.
		RetValue+= "			oCell3.innerText =number_format( Math.round(jan * 1/12 * p *0.01 *t2)) ; ";
		RetValue+= "	 	sum3 = sum3 +  Math.round(jan * 1/12 * p *0.01 *t2);	 ";
		RetValue+= "			oCell2.innerText = number_format( mV - Math.round(jan * 1/12 * p *0.01*t2) )  ; ";
		RetValue+= "			oCell4.innerText = number_format( jan -  (mV - Math.round(jan * 1/12 * p *0.01*t2) ) ); ";
		RetValue+= "			" ;
		RetValue+= "" ;
		// The balance is reduced only after all cells are written, so the interest in every cell
		// of this row uses the same opening balance.
		RetValue+= "			 jan =  jan - ( mV -  Math.round(jan * 1/12 * p *0.01*t2) );";
		// On the last period the balance cell is set to '0' whatever the computed value is; in the
		// 1000/2-month example, row 2 has interest 5 and principal 503, which computes to −1 but
		// displays 0.
		RetValue+= "			if(i ==  Math.ceil( t1/t2))";
		RetValue+= "			{";
		RetValue+= "				oCell4.innerText ='0'; ";
		RetValue+= "			}";
		RetValue+= "		}";
		RetValue+= "	}";
		RetValue+= "	";
		RetValue+= "	else if(f1.itype.value =='b')";
		RetValue+= "	{";
		RetValue+= "		";
		RetValue+= "		var v = 1/12 * p *0.01 ;		";
		RetValue+= "		var sum =  (v * t1 ) + a ; ";
		RetValue+= "		var tCnt = Math.ceil( t1/t2); ";
		// Level principal: a=1200 over 12 periods repays 100 each time, and interest is charged on
		// the shrinking balance.
		RetValue+= "		var mV =  Math.round(a / tCnt ) ;";
		RetValue+= "" ;
		RetValue+= "	";
		RetValue+= "" ;
		RetValue+= "		var jan =a;";
		RetValue+= " var sum1=0;";
		RetValue+= " var sum2=0;";
		RetValue+= " var sum3=0;";
		RetValue+= "		for( var i=1; i <= tCnt +1 ; i++)";
		RetValue+= "		{";
		RetValue+= "			var oRow = tableId.insertRow(i); ";
		RetValue+= "			var oCell0 = oRow.insertCell(0); ";
		RetValue+= "			var oCell1 = oRow.insertCell(1); ";
		RetValue+= "			var oCell2 = oRow.insertCell(2); ";
		RetValue+= "			var oCell3 = oRow.insertCell(3); ";
		RetValue+= "			var oCell4 = oRow.insertCell(4); ";
		RetValue+= "			";
		RetValue+= " if( i ==  tCnt +1)	{oRow.bgColor ='#B8F58F';oCell0.style.textAlign='center';oCell0.innerText  = '"+ MainActivity.mThis.getResources().getString(R.string.sum)+"' ;oCell1.innerText= ''+number_format( sum1) ;oCell2.innerText= '' ;oCell3.innerText= ''+number_format( sum3) ;oCell4.innerText= '' ;return;}";
		RetValue+= "			oCell0.innerText =number_format(''+i);  ";
		RetValue+= "			oCell2.innerText = number_format(mV) ;";
		RetValue+= "			oCell3.innerText = number_format(  Math.round(jan * 1/12 * p *0.01 * t2) ) ; ";
		// Payment equals the fixed principal plus this period's interest; with a=1200 and p=12,
		// row 1 is 100 + 12 = 112 and leaves 1100.
		RetValue+= "			oCell1.innerText =number_format(  mV +  Math.round(jan * 1/12 * p *0.01 * t2) ) ; ";
		RetValue+= "	 	sum1 = sum1 +  mV +  Math.round(jan * 1/12 * p *0.01 * t2);	 ";
		RetValue+= "	 	sum3 = sum3 +   Math.round(jan * 1/12 * p *0.01 * t2);	 ";
		RetValue+= "			oCell4.innerText = number_format(jan -  mV); ";
		RetValue+= "			 jan =  jan - mV;";
		RetValue+= "" ;
		RetValue+= "			 if(i ==  Math.ceil( t1/t2))";
		RetValue+= "			{";
		RetValue+= "				oCell4.innerText ='0'; ";
		RetValue+= "			}";
		RetValue+= "" ;
		RetValue+= "		}";
		RetValue+= "	}";
		RetValue+= "	";
		RetValue+= "	";
		RetValue+= "	else{ ";
		RetValue+= "	";
		RetValue+= "		";
		// Interest-only schedule: every period charges the same rounded interest on the full
		// amount, e.g. a=1200 and p=12 give 12 per row, with principal 0 and balance 1200.
		RetValue+= "		var v = Math.round(a * 1/12 * p *0.01) ;";
		RetValue+= "		var sum = parseInt(a * t1 + v);";
		RetValue+= "		";
		RetValue+= " var sum1=0;";
		RetValue+= " var sum2=0;";
		RetValue+= " var sum3=0;";
		RetValue+= "		for( var i=1; i <= Math.ceil( t1/t2) +1 ; i++)";
		RetValue+= "		{";
		RetValue+= "			var oRow = tableId.insertRow(i); ";
		RetValue+= "			var oCell0 = oRow.insertCell(0); ";
		RetValue+= "			var oCell1 = oRow.insertCell(1); ";
		RetValue+= "			var oCell2 = oRow.insertCell(2); ";
		RetValue+= "			var oCell3 = oRow.insertCell(3); ";
		RetValue+= "			var oCell4 = oRow.insertCell(4); ";
		RetValue+= "			";
		RetValue+= " if( i ==  Math.ceil( t1/t2) +1)	{oRow.bgColor ='#B8F58F';oCell0.style.textAlign='center';oCell0.innerText  = '"+ MainActivity.mThis.getResources().getString(R.string.sum)+"' ;oCell1.innerText= ''+number_format( sum1) ;oCell2.innerText= '' ;oCell3.innerText= ''+number_format( sum3) ;oCell4.innerText= '' ;return;}";
		RetValue+= "			oCell0.innerText =number_format(''+i);  ";
		RetValue+= "			oCell1.innerText =number_format(v); ";
		RetValue+= "			oCell2.innerText ='0'; ";
		RetValue+= "			oCell3.innerText =number_format(v); ";
		RetValue+= "			oCell4.innerText =number_format(a); ";
		RetValue+= "\t \tsum3 = sum3 +  v;\t ";
		// The final period adds the whole principal to the payment (1200 + 12 = 1212 in the
		// example) and shows the balance as 0.
		RetValue+= "			if(i ==  Math.ceil( t1/t2))";
		RetValue+= "			{";
		RetValue+= "				oCell1.innerText =number_format(v +a); ";
		RetValue+= "				oCell2.innerText =number_format(a);";
		RetValue+= "				oCell4.innerText ='0';";
		RetValue+= "\t \tsum1 = sum1 +v +a ;\t ";
		RetValue+= "			}else{";
		RetValue+= "\t \tsum1 = sum1 +v;\t ";
		RetValue+= "}";
		RetValue+= "		}";
		RetValue+= "	";
		RetValue+= "	 }";
		RetValue+= "}";
		// Adds thousands separators to the integer part, working from the right, and keeps any
		// fraction as is: 1234567.5 becomes "1,234,567.5".
		RetValue+= "function number_format(v){ ";
		RetValue+= "		v = v+'';";
		RetValue+= "		var arr = v.split('.');";
		RetValue+= "		if(arr.length > 1)";
		RetValue+= "		{";
		RetValue+= "			var str = arr[0];";
		RetValue+= "		}else{";
		RetValue+= "			var str =v;";
		RetValue+= "		}";
		RetValue+= "        str = ''+str+''; ";
		RetValue+= "        var retValue = ''; ";
		RetValue+= "        for(i=0; i<str.length; i++){ ";
		RetValue+= "		if(i > 0 && (i%3)==0) { ";
		RetValue+= "		retValue = str.charAt(str.length - i -1) + ',' + retValue; ";
		RetValue+= "					} else { ";
		RetValue+= "						retValue = str.charAt(str.length - i -1) + retValue; ";
		RetValue+= "					} ";
		RetValue+= "				} ";
		RetValue+= "		if(arr.length > 1)";
		RetValue+= "		{";
		RetValue+= "			  return retValue +'.' +arr[1];";
		RetValue+= "		}else{";
		RetValue+= "			  return retValue; ";
		RetValue+= "		}      ";
		RetValue+= "}";
		RetValue+= "";
		// Parses the field as a float; when that fails, it writes '0' back into the field and
		// returns the string '0'.
		RetValue+= "function checkNumber(obj)";
		RetValue+= "{";
		RetValue+= "	v = parseFloat( obj.value);";
		RetValue+= "	if(isNaN(v) ) ";
		RetValue+= "	{";
		RetValue+= "		v = '0';";
		RetValue+= "		obj.value = '0';";
		RetValue+= "	}";
		RetValue+= "" ;
		RetValue+= "	return v;";
		RetValue+= "}";
		RetValue+= "";
		RetValue+= "" ;
		// Keypress filter that uses the global event: it cancels any key outside '0'–'9' and '.',
		// and cancels a second '.' once the value already contains one.
		RetValue+= "function num_only(v){ ";
		RetValue+= "if(v.indexOf('.') > -1 && event.keyCode == 46) event.returnValue=false;";
		RetValue+= "if(((event.keyCode<48) || (event.keyCode>57)) && (event.keyCode != 46)) { ";
		RetValue+= "event.returnValue=false; ";
		RetValue+= "} ";
		// Running calc() as soon as the script loads draws the schedule for the pre-filled values
		// without any button press.
		RetValue+= "}calc();";
		RetValue+= "</script>";
		
		RetValue+= "   		</html>";

		// The padding is placed in front of the markup, before the opening html tag.
		return sb.toString() + RetValue;
		
	}

}
