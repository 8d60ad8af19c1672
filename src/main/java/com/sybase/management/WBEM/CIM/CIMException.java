package com.sybase.management.WBEM.CIM;

/**
 * A class that can be thrown when interaction with the CIMOM fails.
 * 
 */
public class CIMException extends Exception
{
	static final long serialVersionUID = -6842421168962983902L;


	public static final String	CIM_ERR_FAILED			= "CIM_ERR_FAILED";
	public static final String	CIM_ERR_NOT_FOUND		= "CIM_ERR_NOT_FOUND";
	public static final String	CIM_ERR_ALREADY_EXISTS	= "CIM_ERR_ALREADY_EXISTS";
	public static final String	CIM_ERR_NOT_SUPPORTED	= "CIM_ERR_NOT_SUPPORTED";
	public static final String	CIM_ERR_INVALID_PARAMETER = "CIM_ERR_INVALID_PARAMETER";
	public static final String	CIM_ERR_INVALID_NAMESPACE = "CIM_ERR_INVALID_NAMESPACE";
	public static final String	CIM_ERR_INVALID_CLASS	= "CIM_ERR_INVALID_CLASS";
	public static final String	CIM_ERR_CLASS_HAS_CHILDREN = "CIM_ERR_CLASS_HAS_CHILDREN";
	public static final String	CIM_ERR_CLASS_HAS_INSTANCES	= "CIM_ERR_CLASS_HAS_INSTANCES";
	public static final String	CIM_ERR_ACCESS_DENIED	= "CIM_ERR_ACCESS_DENIED";
	public static final String	CIM_ERR_INVALID_SUPERCLASS = "CIM_ERR_INVALID_SUPERCLASS";
	public static final String	CIM_ERR_NO_SUCH_PROPERTY = "CIM_ERR_NO_SUCH_PROPERTY";
	public static final String	CIM_ERR_TYPE_MISMATCH	= "CIM_ERR_TYPE_MISMATCH";
	public static final String	CIM_ERR_METHOD_NOT_AVAILABLE = "CIM_ERR_METHOD_NOT_AVAILABLE";
	public static final String	CIM_ERR_METHOD_NOT_FOUND = "CIM_ERR_METHOD_NOT_FOUND";

	private String				_message	= "";
	private Object[]			_param		= null;

	/**
	 * Construct a new CIMException
	 * 
	 * @param message the message to use for this exception
	 */
	public CIMException(String message)
	{
		_message = message;
	}


	/**
	 * Construct a new CIMException
	 * 
	 * @param message the root message.
	 * @param param the object referenced by the message.
	 */
	public CIMException(String message, Object param)
	{
		_message = message;
		_param = new Object[1];
		_param[0] = param;
	}


	/**
	 * Gets the message id of this exception
	 * @return a String containing the message id of this exception.
	 */
	public String getID()
	{
		// The message id is the raw constructor message, so it can be compared against the
		// CIM_ERR_ constants.
		return _message;
	}


	/**
	 * Gets the full string representation of this message, including the
	 * reference object.
	 * 
	 * @return a String with the full message.
	 */
	public String toString()
	{
		// With one parameter the result is the message followed by the parameter in parentheses,
		// e.g. "CIM_ERR_NOT_FOUND(Disk1)"; a null parameter makes toString of the element throw.
		String message = _message;
		if (_param != null)
		{
			// Only the two-argument constructor sets _param, so the parenthesised part appears
			// only for exceptions built with a referenced object.
			message = message.concat("(");
			for (int x = 0; x < _param.length; x++)
			{
				// The result of this concat is discarded, so separators never appear between
				// parameters.
				if (x > 0)
					message.concat(", ");
				String o = _param[x].toString();
				message = message.concat(o);
			}
			message = message.concat(")");
		}
		return message;
	}

}
