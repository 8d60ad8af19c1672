/*
 * Carries the outcome of a call as one serializable object, tagged by _type as a value, an
 * exception or nothing. getReturn and getVoid turn the tag back into a result or a thrown
 * exception. The static helpers convert serializable objects to and from byte arrays with Java
 * object serialization.
 */
package com.sybase.management.WBEM.repository.support;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ASAReturn
implements Serializable
	{
	public static final int VOID = 0;
	public static final int OK = 1;
	public static final int EXCEPTION = 2;

	private int _type;
	private Serializable _ret;
	private Exception _exception;

	public ASAReturn(Serializable ret)
		{
		this._type = OK;
		this._ret = ret;
		this._exception = null;
		}

	public ASAReturn(Exception ex)
		{
		this._type = EXCEPTION;
		this._ret = null;
		this._exception = ex;
		}

	public ASAReturn()
		{
		this._type = VOID;
		this._ret = null;
		this._exception = null;
		}

	public int getType()
		{
		return _type;
		}

	/**
	 * Returns normally only for VOID; OK throws RuntimeException and EXCEPTION rethrows the stored
	 * exception.
	 */
	public void getVoid() throws Exception
		{
		if (_type == OK)
			throw new RuntimeException("Return is not void");
		else if (_type == EXCEPTION)
			throw _exception;
		}

	/**
	 * A null wrapped by the first constructor still counts as OK and comes back as null.
	 */
	public Serializable getReturn() throws Exception
		{
		if (_type == OK)
			return _ret;
		else if (_type == EXCEPTION)
			throw _exception;
		else
			throw new RuntimeException("Void return");
		}

	static final int INITIAL_SIZE = 8192;

 	public static byte[] toByteArray(Serializable object)
	 throws IOException
	 	{
		ByteArrayOutputStream bos = null;
		ObjectOutputStream    os = null;

		try
			{
			bos = new ByteArrayOutputStream(INITIAL_SIZE);
	        os = new ObjectOutputStream(bos);
		    os.writeObject(object);

			// Flushing pushes buffered object data into bos before its bytes are copied out.
			os.flush();

			return bos.toByteArray();
			}
 		finally
			{
			try
				{
				if (os != null)
					os.close();
				}
			catch (Exception ex)
				{
				}

			try
				{
				if (bos != null)
					bos.close();
				}
			catch (Exception ex)
				{
				}
			}
		}

 	/**
 	 * Returns a plain Object, so callers cast it to the expected type.
 	 */
 	public static Object fromByteArray(byte[] bytes)
	 throws IOException, ClassNotFoundException
	 	{
		ByteArrayInputStream bis = null;
		ObjectInputStream    os = null;

		try
			{
			bis = new ByteArrayInputStream(bytes);
	        os = new ObjectInputStream(bis);

		    return os.readObject();
			}
 		finally
			{
			try
				{
				if (os != null)
					os.close();
				}
			catch (Exception ex)
				{
				}

			try
				{
				if (bis != null)
					bis.close();
				}
			catch (Exception ex)
				{
				}
			}
		}
	}
