package com.sybase.management.WBEM.CIM;

import com.sybase.management.CORBAWBEM.CORBACIMDateTime;
import com.sybase.management.CORBAWBEM.CORBACIMValue;
import com.sybase.management.utils.XmlUtil;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.lang.reflect.Array;
import java.net.InetAddress;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Used to store a CIM object value.  Instances of this class store a CIM data type and its
 * associated value.  Moreover, this class provides methods to access values stored in string
 * or CORBA form, and perform other operations upon the value.
 * @see CIMDataType
 */
public final class CIMValue implements Serializable {

	static final long serialVersionUID= 8260260316471664785L;


	/**
	 * Token names from expandValue's dollar-sign form map to generated UUID strings here; the
	 * table is static, so a name yields the same string for the life of the class in this JVM.
	 */
	private static final Hashtable UUIDS= new Hashtable();

	// The last time stamp given out by getUUID.
	private static long _lastUUID= 0;

	private CIMDataType _dataType= null;
	private Serializable _objValue= null;

	/**
	 * Instantiates this CIMValue without a data type or value.  Using this constructor
	 * to create an instance defers until later setting the value and data type.
	 */
	public CIMValue() {
	}

	/**
	 * Instantiates this CIMValue with the given object value, and the specified CIM
	 * data type given by <i>dataType</i>, which is an integer constant defined in the
	 * CIMDataType class.
	 * @param value The value to be stored.
	 * @param dataType The integer constant representing the CIM data type associated
	 * with the value, which is defined in the CIMDataType interface.
	 * @see CIMDataType
	 */
	public CIMValue(Serializable value, int dataType) {

		this(value, new CIMDataType(dataType));
	}

	/**
	 * Instantiates this CIMValue with the given object value & the specified CIM
	 * data type.
	 * @param value The value to be stored.
	 * @param dataType The CIM data type associated with the value.
	 * @see CIMDataType
	 */
	public CIMValue(Serializable value, CIMDataType dataType) {

		// A null value skips both checks, so any data type, array or reference included, may be
		// paired with a null value.
		if (value != null) {

			int dt= dataType.getType();
			Class clazz= value.getClass();

			//
			// check for reference type
			//
			if (dt == 29 && !(value instanceof CIMObjectPath)) {

				throw new RuntimeException("Object must be a Reference");
			}	

			//
			// check for array type
			//
			if (dataType.isArrayType() && !(value instanceof Vector) && !clazz.isArray()) {

				throw new RuntimeException("Object must be an Array Type");
			}	
		}

		_objValue= value;
		_dataType= dataType;
	}

	/**
	 * Instantiates this CIMValue with the given string value & the specified CIM
	 * data type given by <i>dataType</i>, which is an integer constant defined in the
	 * CIMDataType class.
	 * @param value The value to be stored.
	 * @param dataType The integer constant representing the CIM data type associated
	 * with the value, which is defined in the CIMDataType interface.
	 * @see CIMDataType
	 */
	public CIMValue(String value, int dataType) {

		this(value, new CIMDataType(dataType));
	}

	/**
	 * Instantiates this CIMValue with the given string value & the specified CIM
	 * data type.
	 * @param value The value to be stored.
	 * @param dataType The CIM data type associated with the value.
	 * @see CIMDataType
	 */
	public CIMValue(String value, CIMDataType dataType) {

		// The type is set before parsing because the parse helpers read _dataType; on a parse
		// failure the constructor throws anyway.
		_dataType= dataType;

		if (value != null) {

			try {
				if (dataType.isArrayType()) {

					// The array parser returns a Vector, never a Java array, so string-built array
					// values are always Vectors.
					_objValue= parseValueArrayStr(value, _dataType);
				}
				else {
					_objValue= parseValueStr(value, _dataType);
				}
			}
			catch(Exception e) {
				// Only the message survives; the checked exception and its stack trace are
				// dropped.
				throw new RuntimeException(e.getMessage());
			}
		}
		else {
			_objValue= null;
		}
	}

	/**
	 * Instantiates this CIMValue with the given object & inferring the CIM
	 * data type from the value passed in.
	 * @param value The value to be stored.
	 * @see CIMDataType
	 */
	public CIMValue(Serializable value) {

		// A null value gets the null type (code 30), which makes isNullValue true and isEmpty
		// false.
		if (value == null) {

			// null type
			_dataType= new CIMDataType(CIMDataType.NULL);
			_objValue= null;

			return;
		}
		else if (value instanceof Vector) {

			// The element type is taken from the first element only, so an empty Vector has
			// nothing to infer from; later elements are not checked against it.
			if (((Vector) value).size() == 0) {

				throw new RuntimeException("Vector of length 0 is not acceptable");
			}

			_dataType= new CIMDataType(CIMDataType.findArrayType(CIMDataType.findType(((Vector) value).elementAt(0))));
		}
		else {

			Class clazz= value.getClass();

			if (clazz.isArray()) {

				// For a Java array the type comes from the component class name, so it works even
				// for a zero-length array.
				_dataType= new CIMDataType(CIMDataType.findArrayType(CIMDataType.findFromJavaType(clazz.getComponentType().getName())));
			}
			else {

				_dataType= new CIMDataType(CIMDataType.findType(value));
			}
		}

		_objValue= value;
	}

	/**
	 * Instantiates this CIMValue with a specific value based on the <i>CORBACIMValue</i>
	 * object passed in.  <i>value</i> and its associated CIM datatype are converted back
	 * to this class's equivalent CIM data type and value.
	 * @param value A CORBA IDL type whose value and associated CIM data type is used to
	 * set this CIMValue's value and CIM data type.
	 */
	public CIMValue(CORBACIMValue value) {

		// Discriminators 1 to 30 are converted; any other leaves both fields null (isEmpty()).
		switch (value.discriminator()) {
			case 1: // uint8
				_dataType= new CIMDataType(value.discriminator());
				_objValue= new Uint8((short) (value.uint8Value() & 0xFF));
				break;
			case 2: // sint8
				_dataType= new CIMDataType(value.discriminator());
				_objValue= new Byte(value.sint8Value());
				break;
			case 3: // uint16
				_dataType= new CIMDataType(value.discriminator());
				_objValue= new Uint16(value.uint16Value() & 0xFFFF);
				break;
			case 4: // sint16
				_dataType= new CIMDataType(value.discriminator());
				_objValue= new Short(value.sint16Value());
				break;
			case 5: // uint32
				_dataType= new CIMDataType(value.discriminator());
				_objValue= new Uint32(value.uint32Value() & 0xFFFFFFFFL);
				break;
			case 6: // sint32
				_dataType= new CIMDataType(value.discriminator());
				_objValue= new Integer(value.sint32Value());
				break;
			case 7: // uint64
				_dataType= new CIMDataType(value.discriminator());
				_objValue= new Uint64(Long.toUnsignedString(value.uint64Value()));
				break;
			case 8: // sint64
				_dataType= new CIMDataType(value.discriminator());
				_objValue= new Long(value.sint64Value());
				break;
			case 9: // string
				_dataType= new CIMDataType(value.discriminator());
				_objValue= value.stringValue();
				break;
			case 10: // boolean
				_dataType= new CIMDataType(value.discriminator());
				_objValue= new Boolean(value.booleanValue());
				break;
			case 11: // real32
				_dataType= new CIMDataType(value.discriminator());
				_objValue= new Float(value.real32Value());
				break;
			case 12: // real64
				_dataType= new CIMDataType(value.discriminator());
				_objValue= new Double(value.real64Value());
				break;
			case 13: // datetime
				_dataType= new CIMDataType(value.discriminator());
				_objValue= new CIMDateTime(value.datetimeValue());
				break;
			case 14: // char16
				_dataType= new CIMDataType(value.discriminator());
				_objValue= new Character(value.char16Value());
				break;
			case 15: // uint8 array
				{
					byte[] d= value.uint8arrayValue();
					Uint8[] a= new Uint8[d.length];
					for (int i= 0; i < d.length; i++) a[i]= new Uint8((short) (d[i] & 0xFF));
					_objValue= a;
				}
				break;
			case 16: // sint8 array
				{
					byte[] d= value.sint8arrayValue();
					Byte[] a= new Byte[d.length];
					for (int i= 0; i < d.length; i++) a[i]= new Byte(d[i]);
					_objValue= a;
				}
				break;
			case 17: // uint16 array
				{
					short[] d= value.uint16arrayValue();
					Uint16[] a= new Uint16[d.length];
					for (int i= 0; i < d.length; i++) a[i]= new Uint16(d[i] & 0xFFFF);
					_objValue= a;
				}
				break;
			case 18: // sint16 array
				{
					short[] d= value.sint16arrayValue();
					Short[] a= new Short[d.length];
					for (int i= 0; i < d.length; i++) a[i]= new Short(d[i]);
					_objValue= a;
				}
				break;
			case 19: // uint32 array
				{
					int[] d= value.uint32arrayValue();
					Uint32[] a= new Uint32[d.length];
					for (int i= 0; i < d.length; i++) a[i]= new Uint32(d[i] & 0xFFFFFFFFL);
					_objValue= a;
				}
				break;
			case 20: // sint32 array
				{
					int[] d= value.sint32arrayValue();
					Integer[] a= new Integer[d.length];
					for (int i= 0; i < d.length; i++) a[i]= new Integer(d[i]);
					_objValue= a;
				}
				break;
			case 21: // uint64 array
				{
					long[] d= value.uint64arrayValue();
					Uint64[] a= new Uint64[d.length];
					for (int i= 0; i < d.length; i++) a[i]= new Uint64(Long.toUnsignedString(d[i]));
					_objValue= a;
				}
				break;
			case 22: // sint64 array
				{
					long[] d= value.sint64arrayValue();
					Long[] a= new Long[d.length];
					for (int i= 0; i < d.length; i++) a[i]= new Long(d[i]);
					_objValue= a;
				}
				break;
			case 23: // string array
				_objValue= value.stringarrayValue();
				break;
			case 24: // boolean array
				{
					boolean[] d= value.booleanarrayValue();
					Boolean[] a= new Boolean[d.length];
					for (int i= 0; i < d.length; i++) a[i]= Boolean.valueOf(d[i]);
					_objValue= a;
				}
				break;
			case 25: // real32 array
				{
					float[] d= value.real32arrayValue();
					Float[] a= new Float[d.length];
					for (int i= 0; i < d.length; i++) a[i]= new Float(d[i]);
					_objValue= a;
				}
				break;
			case 26: // real64 array
				{
					double[] d= value.real64arrayValue();
					Double[] a= new Double[d.length];
					for (int i= 0; i < d.length; i++) a[i]= new Double(d[i]);
					_objValue= a;
				}
				break;
			case 27: // datetime array
				{
					CORBACIMDateTime[] d= value.datetimearrayValue();
					CIMDateTime[] a= new CIMDateTime[d.length];
					for (int i= 0; i < d.length; i++) a[i]= new CIMDateTime(d[i]);
					_objValue= a;
				}
				break;
			case 28: // char16 array
				{
					char[] d= value.char16arrayValue();
					Character[] a= new Character[d.length];
					for (int i= 0; i < d.length; i++) a[i]= new Character(d[i]);
					_objValue= a;
				}
				break;
			case 29: // reference
				_objValue= new CIMObjectPath(value.referenceValue());
				break;
			case 30: // null
				break;

			default:
				// Discriminators outside 1 to 30 leave the value empty.
				return;
		}
		_dataType= new CIMDataType(value.discriminator());
	}

	/**
	 * Returns whether this CIMValue represents a null type.
	 * @return True if this CIMValue's type is CIMDataType.NULL, false otherwise.
	 */
	public boolean isNullValue() {

		return (_dataType != null && _dataType.getType() == CIMDataType.NULL);
	}

	/**
	 * Returns whether this CIMValue represents an array type.
	 * @return True if this CIMValue's type is some array type, false otherwise
	 */
	public boolean isArrayValue() {

		return (_dataType != null && _dataType.isArrayType());
	}

	/**
	 * Returns whether this CIMValue is empty, i.e. a null value with a null data type.
	 * @return True if this CIMValue's value & data type is null, false otherwise.
	 */
	public boolean isEmpty() {
		return (_objValue == null && _dataType == null);
	}

	/**
	 * Returns this CIMValue's data type.
	 * @return Returns this CIMValue's data type as a CIMDataType object.
	 * @see CIMDataType
	 */
	public CIMDataType getType() {
		return _dataType;
	}

	/**
	 * Returns this CIMValue's object value.
	 * @return Returns this CIMValue's object value.
	 */
	public Serializable getValue() {
		return _objValue;
	}

	/**
	 * Converts this class's stored value & data type to a CORBACIMValue object.
	 * @return This CIMValue's value & data type as a CORBACIMValue object.
	 * @see CORBACIMValue
	 */
	public CORBACIMValue toCorba() {

		CORBACIMValue value= new CORBACIMValue();

		// Each case casts _objValue to the Java class for its type code; a value of another class
		// throws ClassCastException, and a null value throws NullPointerException in most cases.
		switch (_dataType.getType()) {
			case 1: // uint8
				value.uint8Value(((Uint8) _objValue).byteValue());
				break;
			case 2: // sint8
				value.sint8Value(((Byte) _objValue).byteValue());
				break;
			case 3: // uint16
				value.uint16Value(((Uint16) _objValue).shortValue());
				break;
			case 4: // sint16
				value.sint16Value(((Short) _objValue).shortValue());
				break;
			case 5: // uint32
				value.uint32Value(((Uint32) _objValue).intValue());
				break;
			case 6: // sint32
				value.sint32Value(((Integer) _objValue).intValue());
				break;
			case 7: // uint64
				value.uint64Value(((Uint64) _objValue).longValue());
				break;
			case 8: // sint64
				value.sint64Value(((Long) _objValue).longValue());
				break;
			case 9: // string
				value.stringValue((String) _objValue);
				break;
			case 10: // boolean
				value.booleanValue(((Boolean) _objValue).booleanValue());
				break;
			case 11: // real32
				value.real32Value(((Float) _objValue).floatValue());
				break;
			case 12: // real64
				value.real64Value(((Double) _objValue).doubleValue());
				break;
			case 13: // datetime
				value.datetimeValue(((CIMDateTime) _objValue).toCorba());
				break;
			case 14: // char16
				value.char16Value(((Character) _objValue).charValue());
				break;

				//
				// Array types
				//
			case 15:
				{
					Uint8[] u8= (Uint8[]) array(Uint8.class);
					byte[] data= new byte[u8.length];

					for (int i = 0; i < u8.length; i++)
					{
						data[i]= u8[i].byteValue();
					}

					value.uint8arrayValue(data);
				}
				break;

			case 16:
				{
					Byte[] s8= (Byte[]) array(Byte.class);
					byte[] data= new byte[s8.length];

					for (int i = 0; i < s8.length; i++)
					{
						data[i]= s8[i].byteValue();
					}
					value.sint8arrayValue(data);
				}
				break;

			case 17:
				{
					Uint16[] u16= (Uint16[]) array(Uint16.class);
					short[] data= new short[u16.length];

					for (int i = 0; i < u16.length; i++)
					{
						data[i]= u16[i].shortValue();
					}

					value.uint16arrayValue(data);
				}
				break;

			case 18:
				{
					Short[] s16= (Short[]) array(Short.class);
					short[] data= new short[s16.length];

					for (int i = 0; i < s16.length; i++)
					{
						data[i]= s16[i].shortValue();
					}

					value.sint16arrayValue(data);
				}
				break;

			case 19:
				{
					Uint32[] u32= (Uint32[]) array(Uint32.class);
					int[] data= new int[u32.length];

					for (int i = 0; i < u32.length; i++)
					{
						data[i]= u32[i].intValue();
					}

					value.uint32arrayValue(data);
				}
				break;

			case 20:
				{
					Integer[] s32= (Integer[]) array(Integer.class);
					int[] data= new int[s32.length];

					for (int i = 0; i < s32.length; i++)
					{
						data[i]= s32[i].intValue();
					}

					value.sint32arrayValue(data);
				}
				break;

			case 21:
				{
					Uint64[] u64= (Uint64[]) array(Uint64.class);
					long[] data= new long[u64.length];

					for (int i = 0; i < u64.length; i++)
					{
						data[i]= u64[i].longValue();
					}

					value.uint64arrayValue(data);
				}
				break;

			case 22:
				{
					Long[] s64= (Long[]) array(Long.class);
					long[] data= new long[s64.length];

					for (int i = 0; i < s64.length; i++)
					{
						data[i]= s64[i].longValue();
					}

					value.sint64arrayValue(data);
				}
				break;

			case 23:
				{
					String[] data;

					if (_objValue instanceof Vector) {

						data= new String[((Vector) _objValue).size()];

						for (int i= 0; i < ((Vector) _objValue).size(); i++) {

							data[i]= (String) ((Vector) _objValue).elementAt(i);
						}
					}
					else {

						data= (String[]) _objValue;
					}

					value.stringarrayValue(data);
				}
				break;

			case 24:
				{
					Boolean[] bools= (Boolean[]) array(Boolean.class);
					boolean[] data= new boolean[bools.length];

					for (int i = 0; i < bools.length; i++)
					{
						data[i]= bools[i].booleanValue();
					}

					value.booleanarrayValue(data);
				}
				break;

			case 25:
				{
					Float[] r32= (Float[]) array(Float.class);
					float[] data= new float[r32.length];

					for (int i = 0; i < r32.length; i++)
					{
						data[i]= r32[i].floatValue();
					}

					value.real32arrayValue(data);
				}
				break;

			case 26:
				{
					Double[] r64= (Double[]) array(Double.class);
					double[] data= new double[r64.length];

					for (int i = 0; i < r64.length; i++)
					{
						data[i]= r64[i].doubleValue();
					}

					value.real64arrayValue(data);
				}
				break;


			case 27:
				{
					CIMDateTime[] dt= (CIMDateTime[]) array(CIMDateTime.class);
					CORBACIMDateTime[] data= new CORBACIMDateTime[dt.length];

					for (int i = 0; i < dt.length; i++)
					{
						data[i]= dt[i].toCorba();
					}

					value.datetimearrayValue(data);
				}
				break;

			case 28:
				{
					Character[] char16= (Character[]) array(Character.class);
					char[] data= new char[char16.length];

					for (int i = 0; i < char16.length; i++)
					{
						data[i]= char16[i].charValue();
					}

					value.char16arrayValue(data);
				}
				break;

				//
				// Other value types
				//
			case 29: // reference
				value.referenceValue(((CIMObjectPath) _objValue).toCorba());
				break;

			case 30: // null
				value.nullValue(null);
				break;

			// Unhandled type codes return a CORBACIMValue with no branch set.
			default:
				break;
		}

		return value;
	}

	// Array values parsed from XML are held in a Vector; toCorba takes them as Java arrays.
	private Object[] array(Class type) {

		return (_objValue instanceof Vector) ? ((Vector) _objValue).toArray((Object[]) Array.newInstance(type, 0)) : (Object[]) _objValue;
	}

	// implements the java.lang.Object method toString() for this class
	public String toString() {

		StringBuffer sb = new StringBuffer();

		// A null value prints as "null" even when no data type is set.
		if (_objValue == null) {

			return "null";
		}

		// Add for Arrays
		if (_dataType.isArrayType()) {

			CIMDataType.findSimpleType(_dataType.getType());
			sb.append("{");

			if (_objValue instanceof Vector) {

				Vector v= (Vector) _objValue;

				for (int i= 0; i < v.size(); i++) {

					if (i > 0) {

						sb.append(",");
					}

					Object o= v.elementAt(i);

					if (o == null) {

						sb.append("null");
					}
					else {
						sb.append(o.toString());
					}
				}
			}
			else {

				int len= Array.getLength(_objValue);

				for (int i= 0; i < len; i++) {

					if (i > 0) {

						sb.append(",");
					}

					Object o= Array.get(_objValue, i);

					if (o == null) {

						sb.append("null");
					}
					else {
						sb.append(o.toString());
					}
				}
			}

			sb.append("}");
		}
		else {

			sb.append(_objValue.toString());
		}

		return sb.toString();
	}

	// returns the value in MOF notation, with string values quoted
	public String toMOF() {

		StringBuffer sb = new StringBuffer();

		if (_objValue == null) {

			return "null";
		}

		// Add for Arrays
		if (_dataType.isArrayType()) {

			// Only the element type is needed, to decide whether each element is quoted; quotes
			// inside a string are not escaped.
			int type= CIMDataType.findSimpleType(_dataType.getType());

			sb.append("{");

			if (_objValue instanceof Vector) {

				Vector v= (Vector) _objValue;

				for (int i= 0; i < v.size(); i++) {

					if (i > 0) {

						sb.append(",");
					}

					Object o= v.elementAt(i);

					if (o == null) {

						sb.append("null");
					}
					else {

						if (type == 9) {

							sb.append("\"");
						}

						sb.append(o.toString());

						if (type == 9) {

							sb.append("\"");
						}
					}
				}
			}
			else {

				int len= Array.getLength(_objValue);

				for (int i= 0; i < len; i++) {

					if (i > 0) {

						sb.append(",");
					}

					Object o= Array.get(_objValue, i);

					if (o == null) {

						sb.append("null");
					}
					else {

						if (type == 9) {

							sb.append("\"");
						}

						sb.append(o.toString());


						if (type == 9) {

							sb.append("\"");
						}
					}
				}
			}

			sb.append("}");
		}
		else {

			if (_dataType.getType() == CIMDataType.STRING) {

				sb.append("\"");
			}

			sb.append(_objValue.toString());

			if (_dataType.getType() == CIMDataType.STRING) {

				sb.append("\"");
			}
		}

		return sb.toString();
	}

	public String toXml() throws Exception {

		StringBuffer sb= new StringBuffer();

		if (_dataType == null) {

			throw new Exception("Value has no data type");
		}
		else if (_objValue == null) {

			// A typed null value yields an empty string, not an empty VALUE element.
			return "";
		}
		else if (_dataType.isArrayType()) {

			sb.append("<VALUE.ARRAY>");

			if (_objValue instanceof Vector) {

				Vector v= (Vector) _objValue;

				for (int i= 0; i < v.size(); i++) {

					Object o= v.elementAt(i);

					if (o == null) {

						sb.append("<VALUE></VALUE>\n");
					}
					else {

						sb.append("<VALUE>");
						sb.append(XmlUtil.escape(o.toString()));
						sb.append("</VALUE>\n");
					}
				}
			}
			else {

				int len= Array.getLength(_objValue);

				for (int i= 0; i < len; i++) {

					Object o= Array.get(_objValue, i);

					if (o == null) {

						sb.append("<VALUE></VALUE>\n");
					}
					else {

						sb.append("<VALUE>");
						sb.append(XmlUtil.escape(o.toString()));
						sb.append("</VALUE>\n");
					}
				}
			}

			sb.append("</VALUE.ARRAY>\n");
		}
		else if (_dataType.isReferenceType()) {

			sb.append("<VALUE.REFERENCE>");
			sb.append(((CIMObjectPath) _objValue).toXml());
			sb.append("</VALUE.REFERENCE>\n");
		}
		else {

			sb.append("<VALUE>");
			sb.append( XmlUtil.escape( _objValue.toString() ) );
			sb.append("</VALUE>\n");
		}

		return sb.toString();
	}

	private Serializable parseValueStr(String input, CIMDataType dataType) throws Exception {

		// Every scalar string first has its percent and dollar tokens expanded, so
		// "%ComputerName%" parsed as a string becomes the host name.
		String value= expandValue(input);
		Serializable data= null;

		switch (dataType.getType()) {

			case 1: // uint8
				data= Uint8.decode(value);
				break;

			case 2: // sint8
				data= Byte.decode(value);
				break;

			case 3: // uint16
				data= Uint16.decode(value);
				break;

			case 4: // sint16
				data= Short.decode(value);
				break;

			case 5: // uint32
				data= Uint32.decode(value);
				break;

			case 6: // sint32
				data= Integer.decode(value);
				break;

			case 7: // uint64
				data= Uint64.decode(value);
				break;

			case 8: // sint64
				data= Long.decode(value);
				break;

			case 9: // string
				data= value;
				break;

			case 10: // boolean
				// Boolean.valueOf yields false for any text other than "true" in any case, so bad
				// input never throws here.
				data= Boolean.valueOf(value);
				break;

			case 11: // real32
				data= Float.valueOf(value);
				break;

			case 12: // real64
				data= Double.valueOf(value);
				break;

			case 29: // reference

				try {

					data= CIMObjectPath.parse(value);
				}
				catch(CIMException e) {

					throw new RuntimeException("Bad reference path: " + value);
				}

				break;

			case 13: // datetime
				data= new CIMDateTime(value);
				break;

			case 14: // char16
				data= Character.valueOf(value.charAt(0));
				break;

		}

		return data;
	}

	// parses a bracketed, comma separated list of values of the array's element type
	private Vector parseValueArrayStr(String arrayStr, CIMDataType dataType) throws Exception {

		CIMDataType type= new CIMDataType(CIMDataType.findSimpleType(dataType.getType()));
		Vector vec= new Vector();

		char[] array= arrayStr.toCharArray();

		// The text must be wrapped in square brackets, e.g. "[1, 2]"; an empty string throws
		// ArrayIndexOutOfBoundsException here.
		if (array[0] != '[' || array[array.length-1] != ']') {

			throw new Exception("Array string not formatted correctly");
		}

		boolean inQuote= false;
		boolean leadingSp= true;
		int start= 1;

		// Walks between the brackets; start marks the first character of the current element.
		for (int i= 1; i < array.length-1; i++) {

			char c= array[i];

			// still leading spaces
			if (leadingSp && c == ' ') { 

				start++;
				continue;
			}

			leadingSp= false;

			// A backslash skips the next character, so an escaped comma or quote does not end an
			// element; the backslash stays in the element text.
			if (c == '\\') { // escape next char

				i++;
				if (i != array.length-2) continue;
			}

			if (c == '"')
			{
				inQuote= !inQuote;
			}

			// The last character before ']' also ends an element; i is bumped so the slice
			// includes it. For "[1,2]": "1" is cut at the comma, then "2" at index 3.
			if (!inQuote && (c == ',' || i == array.length-2)) {

				if (i == array.length-2) i++;

				// Trailing spaces before a comma are kept in the element text, and quotes around
				// string elements are kept too.
				String valStr= new String(array, start, i - start);
				start= i + 1;
				leadingSp= true;

				Serializable action= parseValueStr(valStr, type);
				vec.addElement(action);
			}
		}

		return vec;
	}

	/**
	 * Expands a string that is passed into it for valid variables.
	 * <blockquote><pre>
	 * String value= CIMValue.expandValue("hostname=%ComputerName%");
	 * System.out.println(value);
	 * </pre></blockquote>
	 * would print the string with the system host name in place of the variable.  This
	 * is true for all known VAR tokens enclosed in percent signs; unknown tokens are kept
	 * with their percent signs.  Tokens enclosed in dollar signs are replaced with a
	 * UUID string associated with the token name.
	 * @param input A string containing variables enclosed in VAR tokens.
	 * @return The string with the variables enclosed in VAR tokens expanded.
	 */
	public static String expandValue(String input) throws Exception {

		//
		// parse input stream
		//
		StringBuffer sb= new StringBuffer();
		// Holds the last character read, so a quote token can tell whether its closing sign was
		// found.
		final int[] last= new int[1];
		StringReader reader= new StringReader(input) {
			public int read() throws IOException {
				return last[0]= super.read();
			}
		};
		StreamTokenizer tokenizer= new StreamTokenizer(reader);

		// With all syntax reset, every character is ordinary except the two quote characters, so
		// text between a pair of percent or dollar signs comes back as one token.
		tokenizer.resetSyntax();
		tokenizer.quoteChar('%');
		tokenizer.quoteChar('$');

		int token;
		String sval;

		while ((token= tokenizer.nextToken()) != StreamTokenizer.TT_EOF) {

			switch (token) {

				case '%':

					sval= tokenizer.sval;

					if (last[0] != '%') {
						// A lone percent sign with no closing one is kept as plain text.
						sval= "%" + sval;
					}
					else if ("ComputerName".equals(sval)) {
						sval= getHostName();
					}
					else if ("CurrentTime".equals(sval)) {
						sval= getCurrentTime();
					}
					else if ("RootDirectory".equals(sval)) {
						sval= getRootDirectory();
					}
					else if ("ProductDirectory".equals(sval)) {
						sval= getProductDirectory();
					}
					else if ("ProductName".equals(sval)) {
						sval= getProductName();
					}
					else if ("FileSeparator".equals(sval)) {
						sval= File.separator;
					}
					else if ("Percent".equals(sval)) {
						sval= "%";
					}
					else if ("Dollar".equals(sval)) {
						sval= "$";
					}
					else {
						// Unknown names are written back with their percent signs so the text
						// passes through unchanged.
						sval= "%" + sval + "%";
					}

					sb.append(sval);
					break;

				case '$':

					if (last[0] != '$') {
						// A lone dollar sign with no closing one is kept as plain text.
						sb.append("$" + tokenizer.sval);
					}
					else {
						sb.append(getUUID(tokenizer.sval));
					}
					break;

				case StreamTokenizer.TT_WORD:
				case StreamTokenizer.TT_NUMBER:

					sb.append(tokenizer.sval);
					break;

				default:

					// Every other character, newline included, arrives as its own token and is copied
					// as is; the word and number cases never fire after resetSyntax.
					sb.append((char) token);
					break;
			}			
		}

		return sb.toString();
	}

	/**
	 * Returns the computer's host name.
	 */
	public static String getHostName() throws Exception {

		String hostName= null;

		try {

			String name= InetAddress.getLocalHost().getHostName();

			// Only the first dot-separated label is kept, e.g. "host.example.com" gives "host".
			hostName= new StringTokenizer(name, ".").nextToken();
		}
		catch(Exception e) {
			hostName= System.getProperty("HOST");
		}

		if (hostName == null) {

			hostName= "localhost";
		}
					
		return hostName;
	}

	/**
	 * Returns the current time as the string form of a GregorianCalendar object.
	 */
	public static String getCurrentTime() {

		return (new GregorianCalendar()).toString();
	}

	/**
	 * Returns a placeholder for the root directory.
	 */
	public static String getRootDirectory() {

		return "rootDir?";
	}

	/**
	 * Returns a placeholder for the product directory.
	 */
	public static String getProductDirectory() {

		return "productDir?";
	}

	/**
	 * Returns a placeholder for the product name.
	 */
	public static String getProductName() {

		return "productName?";
	}

	public static String getUUID(String name) {

		String uuid= (String) UUIDS.get(name);

		if (uuid == null) {

			// The generated text is the current time in milliseconds, moved past the last one
			// given out, so each name gets its own string.
			_lastUUID= Math.max(_lastUUID + 1, System.currentTimeMillis());
			uuid= "UUID:" + _lastUUID;
			UUIDS.put(name, uuid);
		}

		return uuid;
	}
}
