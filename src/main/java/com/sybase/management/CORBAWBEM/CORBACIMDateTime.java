/*
 * Holds a boolean interval flag and eight integer fields, year through micros plus offset, as a
 * plain IDL struct; CORBACIMDateTimeHelper marshals them in the declaration order.
 */
package com.sybase.management.CORBAWBEM;

import org.omg.CORBA.portable.IDLEntity;

public final class CORBACIMDateTime implements IDLEntity
{

	public CORBACIMDateTime()
	{
	}

	public CORBACIMDateTime(boolean interval, int year, int month, int day, int hours, int mins, int secs, int micros, 
			int offset)
	{
		this.interval = interval;
		this.year = year;
		this.month = month;
		this.day = day;
		this.hours = hours;
		this.mins = mins;
		this.secs = secs;
		this.micros = micros;
		this.offset = offset;
	}

	public boolean interval;
	public int year;
	public int month;
	public int day;
	public int hours;
	public int mins;
	public int secs;
	public int micros;
	public int offset;
}
