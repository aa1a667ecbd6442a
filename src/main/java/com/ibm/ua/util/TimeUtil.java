package com.ibm.ua.util;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * This class extends the GregorianCalendar class to provide its current
 * time for various purposes.
 *
 */
public class TimeUtil extends GregorianCalendar
{
   /**
    * Standard constructor.
    */
   public TimeUtil()
   {
      super();
   }
   
   /**
    * This method will return the current system date as MM-dd-yyyy.  This will
    * pad the Month, and the day of the month.
    * <p>
    * @return String The date in the format "MM-dd-yyyy".
    */
   public static String getDateString()
   {
      // Retrieve current date information
      GregorianCalendar cal = new GregorianCalendar();
      // Ranges 1 to 31 and is padded to two digits.
      int daymon = cal.get(Calendar.DAY_OF_MONTH);
      int month = cal.get(Calendar.MONTH) + 1;    // Calendar.JANUARY = 0
      int year = cal.get(Calendar.YEAR);

      // Create formatted date strings
      String dayString = padNumber(daymon);
      String monthString = padNumber(month);

      // Return date
      return monthString+"-"+dayString+"-"+year;
   }

   /**
    * This method will return the current date and time in the local format using
    * 24 hour time, with the format "MM-dd-yyyy_HH:mm".
    * <p>
    * @return String The date and time.
    */
   public static String getTimeStamp()
   {
      // Date and time come from two separate calendar reads, so a call at midnight can pair the
      // old date with the new time.
      return getDateString()+"_"+getTimeString();
   }

   /**
    * This method will return the current system time in the 24 hour format.
    * <p>
    * @return String The time in "HH:mm".
    */
   public static String getTimeString()
   {
      // Retrieve current date information
      GregorianCalendar cal = new GregorianCalendar();
      int hour = cal.get(Calendar.HOUR_OF_DAY);
      int minute = cal.get(Calendar.MINUTE);

      // Create formatted date strings
      String hourString = padNumber(hour);
      String minuteString = padNumber(minute);
      
      return hourString+":"+minuteString;
   }

   /**
    *  Formats a number so that it is two digits. For example, an input value of
    *  1 would result in "01" and an input value of 12 would result in "12".
    *  @param num     <CODE>int</CODE> number to format.
    *  @return        The number formatted as two digits.
    */
   private static String padNumber(int num)
   {
      String s = ""+num;
      // Adds a single zero, so only 0 to 99 come out as two digits; the year is never padded.
      if (num < 10) {
         s = "0"+num;
      }
      return s;
   }
}
