/*
 * Static pass-through that gives CIMUtil the host name to use.
 */
package com.sybase.sis.cim;

public class SetCIMHostName
{

	public SetCIMHostName()
        {
        }

        public static void setHostName(String hostName)
	{
		CIMUtil.setHostName(hostName);
        }
}
