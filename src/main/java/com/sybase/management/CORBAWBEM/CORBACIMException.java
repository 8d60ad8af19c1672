/*
 * Checked exception with id and context strings; getMessage and toString expose only id, toString
 * placing it after the qualified class name.
 */
package com.sybase.management.CORBAWBEM;

public final class CORBACIMException extends Exception
{

	public CORBACIMException()
	{
	}

	public CORBACIMException(String id, String context)
	{
		this.id = id;
		this.context = context;
	}

	public String getMessage()
	{
		return id;
	}

	public String toString()
	{
		return (new StringBuffer()).append("com.sybase.management.CORBAWBEM.CORBACIMException: ").append(getMessage()).toString();
	}

	public String id;
	public String context;
}
