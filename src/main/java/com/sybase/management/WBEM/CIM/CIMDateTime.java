package com.sybase.management.WBEM.CIM;

import com.sybase.management.CORBAWBEM.CORBACIMDateTime;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * A DateTime holds the WBEM dateTime format. It has the following format:
 * <p>
 * <pre>
 * yyyyMMddHHmmss.mmmmmmsutc
 * </pre>
 * <p>
 * Where:<br>
 * <b>yyyy</b> is the year<br>
 * <b>MM</b> is the month (1-12)<br>
 * <b>dd</b> is the day of the month<br>
 * <b>HH</b> is the hour<br>
 * <b>mm</b> is the minute<br>
 * <b>ss</b> is the second<br>
 * <b>mmmmmm</b> is microseconds<br>
 * <b>sutc</b> is the sign and the time zone offset from GMT in hours<br>
 * <p>
 * The time part of the format is the 24 hour time.<br>
 * <p>
 * A DateTime can be a normal date (as described above) or an interval. If it is
 * an interval then yyyyMMdd holds the number of days and HH mm ss mmmmmm are the
 * number of those units in the intrval. The s parameter has the value of :
 * instead of a \c +/\c - sign.
 */
public final class CIMDateTime
		implements Serializable {
	//************************************
	// Variables
	//************************************
	static final long serialVersionUID = -2604307509972271218L;
	/** The hold the date if it is not an interval */
	private Calendar _calendar;
	/** Is this an interval? */
	private boolean	_isInterval = false;
	/** This hold the interval when _isInterval is true */
	private _Interval _interval;

	/**
	 * Create a DateTime with the current date.
	 */
	public CIMDateTime() {
		// The time is the current time in the default time zone.
		_calendar = new GregorianCalendar();
	}

	/**
	 * Create a Date Time from the Calendar. The date, time, zone offset and
	 * summer time offset fields are copied.
	 */
	public CIMDateTime(Calendar calendar) {
		// Each field is copied onto a fresh calendar, so later changes to the argument do not
		// affect this object. Settings that are not copied, such as the time zone ID, come from
		// the default calendar.
		_calendar = new GregorianCalendar();
		// Calendar.get() returns the current value of the given
		// Calendar field.
		_calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
		_calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
		_calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
		_calendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
		_calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE));
		_calendar.set(Calendar.SECOND, calendar.get(Calendar.SECOND));
		_calendar.set(Calendar.MILLISECOND, calendar.get(Calendar.MILLISECOND));
		_calendar.set(Calendar.ZONE_OFFSET, calendar.get(Calendar.ZONE_OFFSET));
		_calendar.set(Calendar.DST_OFFSET, calendar.get(Calendar.DST_OFFSET));
	}

	/**
	 * Create a DateTime from a Java Date.
	 */
	public CIMDateTime(Date date) {
		_calendar = new GregorianCalendar();
		_calendar.setTime(date);
	}

	/**
	 * Create a DateTime for a String with the format:
	 * yyyyMMddHHmmss.mmmmmmsutc
	 */
	public CIMDateTime(String dateTime) {
		// date time must be a specific length, anything else is not valid
		if (dateTime.length() != 25) {
			// A length of 25 is 14 date and time digits, the '.', 6 microsecond digits, the sign
			// and 3 zone digits.
			throw new RuntimeException(dateTime + " is not a valid CIM date (length is wrong)");
		}
		// check the '.'
		char c = dateTime.charAt(14);
		// get the sign
		char s = dateTime.charAt(21);
		// Position 14 must be '.' and position 21 must be '+', '-' or ':'; any other layout
		// throws.
		if (c == '.' &&	(s == '+' || s == '-' || s == ':')) {
			// this is an interval
			if (s == ':') {
				_isInterval = true;
			}
			// parse out the HHmmss.mmmmmm
			int HH = Integer.parseInt(dateTime.substring(8, 10));
			int mm = Integer.parseInt(dateTime.substring(10, 12));
			int ss = Integer.parseInt(dateTime.substring(12, 14));
			// we only need millis
			int SSS = Integer.parseInt(dateTime.substring(15, 21))/1000;
			if (!_isInterval) {
				// now the time zone
				int utc = Integer.parseInt(dateTime.substring(22,25));
				// parse out the date
				int year = Integer.parseInt(dateTime.substring(0, 4));
				// Calendar months are 0-based, so MOF month 01 becomes 0.
				int mon = Integer.parseInt(dateTime.substring(4, 6)) - 1;
				int day = Integer.parseInt(dateTime.substring(6, 8));
				// create the timezone
				StringBuffer sb = new StringBuffer("GMT");
				sb.append(s);
				sb.append(utc);
				sb.append(":00");
				TimeZone tz = TimeZone.getTimeZone(sb.toString());
				_calendar = new GregorianCalendar();
				_calendar.set(year, mon, day, HH, mm, ss);
				_calendar.set(Calendar.MILLISECOND, SSS);
				_calendar.setTimeZone(tz);
			} else {
				// the yyyyMMdd = DDDDDDDD
				int DDDDDDDD = Integer.parseInt(dateTime.substring(0, 8));
				_interval = new _Interval();
				_interval.set(DDDDDDDD,HH, mm, ss, SSS);
			}
		} else {
			// it is not a valid format.
			throw new RuntimeException(dateTime + " is not a valid CIM date");
		}
	}
	/**
	 * Create a CIMDateTime from a CORBA CIMDateTime.
	 */
	public CIMDateTime(CORBACIMDateTime ct) {
		_isInterval = ct.interval;
		if (_isInterval) {
			_interval = new _Interval();
			_interval.set(ct.day, ct.hours, ct.mins, ct.secs, ct.micros / 1000);
		} else {
			_calendar = new GregorianCalendar(TimeZone.getTimeZone("GMT" + (ct.offset < 0 ? "-" : "+") + Math.abs(ct.offset) + ":00"));
			_calendar.set(ct.year, ct.month - 1, ct.day, ct.hours, ct.mins, ct.secs);
			_calendar.set(Calendar.MILLISECOND, ct.micros / 1000);
		}
	}
	/**
	 * Is this an interval.
	 */
	public boolean isInterval() {
		return _isInterval;
	}
	/**
	 * Return a CORBA DateTime record.
	 */
	public CORBACIMDateTime toCorba() {
		CORBACIMDateTime ct = null;
		// Intervals carry 0 for year, month and zone, and milliseconds go out multiplied by 1000
		// as microseconds.
		if (_isInterval) {
			ct = new CORBACIMDateTime(true, 0,0, 
                                      _interval.getDays(),
									  _interval.getHours(), 
                                      _interval.getMinutes(),
									  _interval.getSeconds(), 
                                      _interval.getMillis()* 1000, 0);
		} else {
			// convert the date. 
			// The Calendar object months are 0 based.
			// need to adjust for that.
			ct = new CORBACIMDateTime(false, _calendar.get(Calendar.YEAR),
									  _calendar.get(Calendar.MONTH)
                                         - _calendar.getMinimum(Calendar.MONTH) + 1,
									  _calendar.get(Calendar.DATE),
									  _calendar.get(Calendar.HOUR_OF_DAY),
									  _calendar.get(Calendar.MINUTE),
									  _calendar.get(Calendar.SECOND),
									  _calendar.get(Calendar.MILLISECOND) * 1000,
									  // zone offset is in millis. compute the hours
									  (_calendar.get(Calendar.ZONE_OFFSET) + _calendar.get(Calendar.DST_OFFSET)) /(60*60*1000));
		}
		return ct;
	}

	/**
	 * Returns a String version of a DateTime.
	 */
	public String toString() {
		return toMOF();
	}
	/**
	 * Return the string version of the DateTime in MOF format. 
	 */
	public String toMOF() {
		String sep = "";
		int year; int month; int day;
		int hour; int minute; int second;
		int  zone;  int micro;

		StringBuffer sb = new StringBuffer("");
		if (!_isInterval) {
			year = _calendar.get(Calendar.YEAR);
			// Subtracting the calendar's minimum month makes January 1.
			month = _calendar.get(Calendar.MONTH) - _calendar.getMinimum(Calendar.MONTH) + 1;
			day = _calendar.get(Calendar.DATE);
			hour = _calendar.get(Calendar.HOUR_OF_DAY);
			minute = _calendar.get(Calendar.MINUTE);
			second = _calendar.get(Calendar.SECOND);
			micro = _calendar.get(Calendar.MILLISECOND) * 1000;
			// zone offset is in millis. compute the hours
			zone = (_calendar.get(Calendar.ZONE_OFFSET) + _calendar.get(Calendar.DST_OFFSET)) /(60*60*1000);

			sb.append(pad(year, 4));
			sb.append(pad(month, 2));
			sb.append(pad(day, 2));
			// The sign goes into the separator and the zone keeps its magnitude, so -5 is written
			// as "-005".
			if (zone < 0) {
				sep = "-";
				zone = -zone;
			} else {
				sep = "+";
			}
		} else {
			int days; 
			days = _interval.getDays();
			hour = _interval.getHours();
			minute = _interval.getMinutes();
			second = _interval.getSeconds();
			micro = _interval.getMillis() * 1000;
			zone = 0;
			// For example, 1 day and 2 hours is written as "00000001020000.000000:000".
			sb.append(pad(days,8));
			sep = ":";
		}
		sb.append(pad(hour, 2));
		sb.append(pad(minute, 2));
		sb.append(pad(second, 2));
		sb.append(".");
		sb.append(pad(micro, 6));
		sb.append(sep);
		sb.append(pad(zone,3)); 
		return sb.toString();
	}


	/**
	 * Get a Calendar for the DateTime.
	 */
	public Calendar getCalendar() {
		// A clone is returned so callers cannot change this object's calendar.
		return (Calendar) _calendar.clone();
	}
	/**
	 * Is this datTime before the given date.
	 * @return boolean. Returns false if either the current DateTime or the
	 * other one is an interval.
	 */
	public boolean before(CIMDateTime other) {
		if (!_isInterval && !other.isInterval()) {
			return _calendar.before(other.getCalendar());
		}
		return false;
	}
	/**
	 * Is this datTime after the given date.
	 * @return boolean. Returns false if either the current DateTime or the
	 * other one is an interval.
	 */
	public boolean after(CIMDateTime other) {
		if (!_isInterval && !other.isInterval()) {
			return _calendar.after(other.getCalendar());
		}
		return false;
	}
	/**
	 * Is this CIMDateTime the same as the supplied one.
	 */
	public boolean equals(CIMDateTime other) {
		if (_isInterval && other.isInterval()) {
			// Intervals are compared through their MOF text.
			return toString().equals(other.toString());
		} else if (!_isInterval && !other.isInterval()) {
			// Calendar.equals compares both the instant and the calendar settings.
			return other.getCalendar().equals(_calendar);
		}
		// if one is interval and other is not, then they are not equal.
		return false;
	}

	/**
	 * Is the supplied object a CIMDateTime the same as this one.
	 */
	public boolean equals(Object other) {
		return other instanceof CIMDateTime && equals((CIMDateTime) other);
	}

	/**
	 * Equal dates give equal hash codes.
	 */
	public int hashCode() {
		return _isInterval ? toString().hashCode() : _calendar.hashCode();
	}

	//*************************************************************
	// PRIVATE METHODS
	//*************************************************************
	/**
	 * Pad the given integer to make it at least n characters long.
	 */
	private String pad(int v, int len) {
		// Values already at least len digits long are returned unchanged and never truncated.
		StringBuffer sb = new StringBuffer(Integer.toString(v));
		int tLen = sb.length();
		for (int i = tLen; i < len; i++ ) {
			sb.insert(0, '0');
		}
		return sb.toString();
	}

	/**
	 * Class to hold the Interval time.
	 */
	class _Interval implements Serializable {
		private int _days;
		private int _hours;
		private int _minutes;
		private int _seconds;
		private int _millis;

		/**
		 * Set the interval values.
		 */
		void set( int days, int hours, int minutes, 
                  int seconds, int millis) { 
			_days = days;
			_hours = hours;
			_minutes = minutes;
			_seconds = seconds;
			_millis = millis;
		}
		/**
		 * Get the days. */
		int getDays() 	{ return _days; }
		/**
		 * Get the hours. */
		int getHours() 	{ return _hours; }
		/**
		 * Get the minutes. */
		int getMinutes()      { return _minutes; }
		/**
		 * Get the seconds. */
		int getSeconds() 	{ return _seconds; }
		/**
		 * Get the millis (just milli seconds). */
		int getMillis()       { return _millis; }
	}
	
}
