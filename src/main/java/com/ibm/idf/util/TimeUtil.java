/*
 * Builds month-day-year and hour:minute strings from the current local time, zero-padding fields
 * below 10. getTimeStamp joins the two with an underscore.
 */
package com.ibm.idf.util;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class TimeUtil extends GregorianCalendar
{

	public static String getDateString()
	{
		GregorianCalendar gc = new GregorianCalendar();
		int dayOfMonth = gc.get( Calendar.DAY_OF_MONTH );
		int month = gc.get( Calendar.MONTH );
		//month starts with 0
		month = month + 1;
		int year = gc.get( Calendar.YEAR );

		String day = padNumber( dayOfMonth );
		String mon = padNumber( month );

		// Month comes first, so day 7 of month index 2 gives "03-07-" followed by the year.
		return mon + "-" + day + "-" + year;
	}

	public static String getTimeStamp()
	{
		String result = getDateString();
		result = result + "_" + getTimeString();

		return result;
	}

	public static String getTimeString()
	{
		GregorianCalendar gc = new GregorianCalendar();
		// HOUR_OF_DAY runs from 0 to 23, so 9 p.m. prints as 21.
		int hour = gc.get( Calendar.HOUR_OF_DAY );
		int minute = gc.get( Calendar.MINUTE );

		String hstring = padNumber( hour );
		String mstring = padNumber( minute );

		return hstring + ":" + mstring;
	}

	private static String padNumber( int base )
	{
		String result = "" + base;

		// Only one zero is added, so 5 becomes 05 and 10 stays 10.
		if ( base < 10 )
		{
			result = "0" + base;
		}

		return result;
	}
}
