package com.sybase.management.WBEM.CIM;

import com.sybase.management.CORBAWBEM.CORBACIMFlavor;

import java.io.Serializable;

/**
 * Representation of a CIM flavor, which is a modifier to a qualifier
 * Example:
 * PropertyA overrides TopQualifier in subClass overrides baseClassQualifier
 * 
 */

public final class CIMFlavor implements Serializable
{
	static final long	serialVersionUID	= -702210833623164949L;
	private int			_flavor;

	public static final int	ENABLEOVERRIDE	= 1;
	public static final int	DISABLEOVERRIDE	= 2;
	public static final int	RESTRICTED		= 3;
	public static final int	TOSUBCLASS		= 4;
	public static final int	TRANSLATE		= 5;

	public CIMFlavor()
	{
	}


	public CIMFlavor(int flavor)
	{
		_flavor = flavor;
	}


	public CIMFlavor(CORBACIMFlavor flavor)
	{
		_flavor = flavor.flavor;
	}


	/**
	 * Gets the int representation of the flavor.
	 * 
	 * @return an int containing the flavor.
	 * @see #ENABLEOVERRIDE
	 * @see #DISABLEOVERRIDE
	 * @see #RESTRICTED
	 * @see #TOSUBCLASS
	 * @see #TRANSLATE
	 */
	public int getFlavor()
	{
		return (_flavor);
	}


	/**
	 * Converts a flavor type into a CIMFlavor object
	 * 
	 * @param flavor the flavor type.
	 * @return a new CIMFlavor object.
	 */
	public static CIMFlavor getFlavor(int flavor)
	{
		return new CIMFlavor(flavor);
	}


	/**
	 * Renders this flavor into a format usable by CIMOM over CORBA.
	 * 
	 * @return a new CORBA flavor.
	 */
	public CORBACIMFlavor toCorba()
	{
		return new CORBACIMFlavor(_flavor);
	}


	/**
	 * Returns the CIM string representation of the flavor
	 * 
	 * @return a String representation
	 */
	public String toString()
	{
		return toMOF();
	}


	/**
	 * Returns the MOF representation of the flavor
	 * 
	 * @return a String representation
	 */
	public String toMOF()
	{
		// Values outside 1..5, including the 0 left by the no-argument constructor, fall through
		// to "Unknown Flavor".
		switch (_flavor)
		{
			case ENABLEOVERRIDE:	return "ENABLEOVERRIDE";
			case DISABLEOVERRIDE:	return "DISABLEOVERRIDE";
			case RESTRICTED:		return "RESTRICTED";
			case TOSUBCLASS:		return "TOSUBCLASS";
			case TRANSLATE:			return "TRANSLATE";
		}
		return "Unknown Flavor";
	}


	/**
	 * Returns the XML representation of the flavor
	 * 
	 * @return a String representation
	 */
	public String toXml()
	{
		// The XML form collapses pairs: both override flavors map to OVERRIDABLE and both
		// RESTRICTED and TOSUBCLASS map to TOSUBCLASS, so the conversion cannot be reversed.
		switch (_flavor)
		{
			case ENABLEOVERRIDE:	return "OVERRIDABLE";
			case DISABLEOVERRIDE:	return "OVERRIDABLE";
			case RESTRICTED:		return "TOSUBCLASS";
			case TOSUBCLASS:		return "TOSUBCLASS";
			case TRANSLATE:			return "TRANSLATABLE";
		}
		return "Unknown Flavor";
	}
}
