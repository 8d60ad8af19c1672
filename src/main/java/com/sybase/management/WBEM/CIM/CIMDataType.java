/*
 * Translates between the integer CIM type codes defined here and Java runtime values, fully
 * qualified Java type names, MOF type keywords, XML type names, Java source type names and holder
 * class names. An instance wraps one code, plus a referenced class name when it was built from a
 * String. The static helpers findArrayType and findSimpleType pair each scalar code with its array
 * code. The string renderers (toMOF, toXml, toJavaType) first reduce an array code to its scalar
 * code through isArrayType and findSimpleType, then look up a single scalar table.
 */
package com.sybase.management.WBEM.CIM;

import com.sybase.management.CORBAWBEM.CORBACIMDataType;

import java.io.Serializable;

/**
 * This class encapsulates a CIM data type.  
 * The type can be one of the supported simple types or can be "reference",
 * meaning that a references to a CIMObjectPath is being used. If the type 
 * is "reference" a String containing the name of the class that the reference
 * can refer to is also stored in the object.
 */
public final class CIMDataType
		implements Serializable {
	//**********************************
	// Constants
	//**********************************
	static final long serialVersionUID = 6455773364834112877L;

	/** This dataType is used to indicate an error in getting the type */
	public static final int INVALID = 0;

    /**
     * Scalar codes run from 1 to 14, and each array code is its scalar plus 14: UINT16 is 3 and
     * UINT16_ARRAY is 17. The pairing is written out case by case in findArrayType,
     * findSimpleType, validArrayType and toJavaHolderType, not computed. Renumbering or adding a
     * type means updating every one of those switches.
     */
    public static final int UINT8           = 1;
	public static final int SINT8           = 2;
	public static final int UINT16          = 3;
	public static final int SINT16          = 4;
	public static final int UINT32          = 5;
	public static final int SINT32          = 6;
	public static final int UINT64          = 7;
	public static final int SINT64          = 8;
	public static final int STRING          = 9;
    public static final int BOOLEAN         = 10;
    public static final int REAL32          = 11;
    public static final int REAL64          = 12;
	public static final int DATETIME        = 13;
    public static final int CHAR16          = 14;
	/**
	 * Array codes fill 15 through 28, and validArrayType treats exactly this block as arrays.
	 * REFERENCE and NULL fall outside it, so they count as scalars.
	 */
	public static final int UINT8_ARRAY     = 15;
	public static final int SINT8_ARRAY     = 16;
	public static final int UINT16_ARRAY    = 17;
	public static final int SINT16_ARRAY    = 18;
	public static final int UINT32_ARRAY    = 19;
	public static final int SINT32_ARRAY    = 20;
	public static final int UINT64_ARRAY    = 21;
	public static final int SINT64_ARRAY    = 22;
	public static final int STRING_ARRAY    = 23;
	public static final int BOOLEAN_ARRAY   = 24;
	public static final int REAL32_ARRAY    = 25;
	public static final int REAL64_ARRAY    = 26;
	public static final int DATETIME_ARRAY  = 27;
    public static final int CHAR16_ARRAY    = 28;
	/**
	 * NULL appears in none of the switches in this class. It renders as "unknown", maps to no
	 * array or holder type, and findObject-style lookups (findType, findFromJavaType) never return
	 * it.
	 */
	public static final int REFERENCE       = 29;
	public static final int NULL            = 30;
	
	//**********************************
	// Variables
	//**********************************

	/** The CIM type code of this data type. */
	private int _dataType;

	/** This variable is set if the _dataType is a reference. */
	private String _reference = null;

	/**
	 * Create a CIMDataType from the corba data type.
	 */
	public CIMDataType(CORBACIMDataType xcimtype) {
		// Only the numeric code is copied. _reference stays null even if the CORBA code is
		// REFERENCE, so toMOF would then render "null REF".
		_dataType = xcimtype.dataType;
	}
	
	
	/**
	 * Create a CIMDataType.
	 */
    public CIMDataType(int type) {
        // The code is stored unchecked. A value outside 0..30 is kept as is and later renders as
        // "unknown" or INVALID in the lookup methods; _reference stays null.
        _dataType = type;
    }
	
	/**
	 * Create a CIMDataType of reference type.
	 */
	public CIMDataType(String reference) {
    	// This is the only path that sets _reference, so it is the only way getRefClassName
    	// returns a non-null name.
    	_dataType = REFERENCE;
		_reference = reference;
	} 

	/**
	 * Get the datatype of this CIMDataType.
	 */
	public int getType() {
		return _dataType;
	}
	
	/**
	 * Set the type of this CIMDataType.
	 */
	public void setType(int type) {
		// Only the code changes. Moving away from REFERENCE keeps any earlier class name in
		// _reference, and moving to REFERENCE leaves the name as it was, possibly null.
		_dataType = type;
	}
	
	/**
	 * Convert this CIMDataType to a CORBA CIMDataType record.
	 */
	public CORBACIMDataType toCorba() {
		// Only the code crosses to the CORBA record. A reference class name is dropped, so
		// converting back through the CORBA constructor yields a REFERENCE with a null name.
		return new CORBACIMDataType(_dataType);
	}
	
	/**
	 * Is this an array type.
	 */
	public boolean isArrayType() {
		return validArrayType(_dataType);
	} 

	/**
	 * Is this a reference type?
	 */
	public boolean isReferenceType() {
		// A reference is reported by code alone, whether or not a class name was supplied.
		return _dataType == REFERENCE;
	}

	/**
	 * Get the reference name. 
	 */
	public String getRefClassName() {
		return _reference;
	}
	
	/**
	 * Is the dataType an array type?. 
	 */
	private boolean validArrayType(int type) {
		// The result is true only for codes 15 through 28. Scalars, REFERENCE, NULL, INVALID and
		// unknown codes all reach the default branch and give false.
		boolean flag = false;
		switch (type) {
        case UINT8_ARRAY: flag = true; break;
        case SINT8_ARRAY: flag = true; break;
        case UINT16_ARRAY: flag = true; break;
        case SINT16_ARRAY: flag = true; break;
        case UINT32_ARRAY: flag = true; break;
        case SINT32_ARRAY: flag = true; break;
        case UINT64_ARRAY: flag = true; break;
        case SINT64_ARRAY: flag = true; break;
        case STRING_ARRAY: flag = true; break;
        case BOOLEAN_ARRAY: flag = true; break;
        case REAL32_ARRAY: flag = true; break;
        case REAL64_ARRAY: flag = true; break;
        case DATETIME_ARRAY: flag = true; break;
        case CHAR16_ARRAY: flag = true; break;
        default : flag = false; break;
		}
		return flag;
	}
	
    /**
     * This converts a java Object into the CIM type it corresponds to.
     * Returns INVALID if the object's class is not a supported type.
     */
	public static int findType(Object object) {
		int dataType;

		// CIMObjectPath is tested first and maps to REFERENCE. Each wrapper-array test sits before
		// its scalar test. Primitive arrays such as int[] are not instances of Integer[], so they
		// reach INVALID. A null argument fails every instanceof test and also returns INVALID.
		if (object instanceof CIMObjectPath) { dataType = CIMDataType.REFERENCE; }
		else if (object instanceof Byte[])    { dataType = CIMDataType.SINT8_ARRAY; } 
		else if (object instanceof Byte)      { dataType = CIMDataType.SINT8; }
		else if (object instanceof Uint8[])     { dataType = CIMDataType.UINT8_ARRAY; } 
		else if (object instanceof Uint8)       { dataType = CIMDataType.UINT8; }
		else if (object instanceof Short[])   { dataType = CIMDataType.SINT16_ARRAY; } 
		else if (object instanceof Short)     { dataType = CIMDataType.SINT16; }
		else if (object instanceof Uint16[])    { dataType = CIMDataType.UINT16_ARRAY; } 
		else if (object instanceof Uint16)      { dataType = CIMDataType.UINT16; }
		else if (object instanceof Integer[]) { dataType = CIMDataType.SINT32_ARRAY; } 
		else if (object instanceof Integer)   { dataType = CIMDataType.SINT32; }
		else if (object instanceof Uint32[])    { dataType = CIMDataType.UINT32_ARRAY; } 
		else if (object instanceof Uint32)      { dataType = CIMDataType.UINT32; }
		else if (object instanceof Long[])    { dataType = CIMDataType.SINT64_ARRAY; } 
		else if (object instanceof Long)      { dataType = CIMDataType.SINT64; }
		else if (object instanceof Uint64[])    { dataType = CIMDataType.UINT64_ARRAY; } 
		else if (object instanceof Uint64)      { dataType = CIMDataType.UINT64; }
		else if (object instanceof Boolean[]) { dataType = CIMDataType.BOOLEAN_ARRAY; } 
		else if (object instanceof Boolean)   { dataType = CIMDataType.BOOLEAN; }
		else if (object instanceof String[])  { dataType = CIMDataType.STRING_ARRAY; } 
		else if (object instanceof String)    { dataType = CIMDataType.STRING; }
		else if (object instanceof Character[])  { dataType = CIMDataType.CHAR16_ARRAY; } 
		else if (object instanceof Character)    { dataType = CIMDataType.CHAR16; }
		else if (object instanceof Float[])   { dataType = CIMDataType.REAL32_ARRAY; } 
		else if (object instanceof Float)     { dataType = CIMDataType.REAL32; }
		else if (object instanceof Double[])  { dataType = CIMDataType.REAL64_ARRAY; } 
		else if (object instanceof Double)    { dataType = CIMDataType.REAL64; }
		else if (object instanceof CIMDateTime[]) { dataType = CIMDataType.DATETIME_ARRAY; } 
		else if (object instanceof CIMDateTime)   { dataType = CIMDataType.DATETIME; }
		else dataType = CIMDataType.INVALID;

		return dataType;
	}
	
   /**
    * This converts a java type into a CIMDataType.
    */
	public static int findFromJavaType(String type) {
		int dataType;

		// Matching is exact and case-sensitive on fully qualified names: "Integer" or "int" gives
		// INVALID. No array names are recognised, and a null argument throws NullPointerException
		// from equals. This method does not read the strings toJavaType produces; for example
		// toJavaType gives "int" for SINT32.
		if (type.equals("java.lang.String"))                   	dataType = STRING;
		else if (type.equals("java.lang.Byte"))                	dataType = SINT8;
		else if (type.equals("com.sybase.management.WBEM.CIM.Uint8"))    dataType = UINT8;
		else if (type.equals("java.lang.Short"))               	dataType = SINT16;
		else if (type.equals("com.sybase.management.WBEM.CIM.Uint16"))   dataType = UINT16;
		else if (type.equals("java.lang.Integer"))             	dataType = SINT32; 
		else if (type.equals("com.sybase.management.WBEM.CIM.Uint32"))   dataType = UINT32;
		else if (type.equals("java.lang.Long"))                	dataType = SINT64;
		else if (type.equals("com.sybase.management.WBEM.CIM.Uint64"))   dataType = UINT64;
		else if (type.equals("java.lang.Boolean"))           	dataType = BOOLEAN;
		else if (type.equals("java.lang.Character"))         	dataType = CHAR16;
		else if (type.equals("java.lang.Float"))             	dataType = REAL32;
		else if (type.equals("java.lang.Double"))            	dataType = REAL64;
		else if (type.equals("com.sybase.management.WBEM.CIM.CIMDateTime"))   dataType = DATETIME;
		else if (type.equals("com.sybase.management.WBEM.CIM.CIMObjectPath")) dataType = REFERENCE;
		else dataType = INVALID;

		return dataType;
	}
	
	/**
	 * Get the array type for the given simple (scalar) type.
	 */
	public static int findArrayType(int simpleType) {
		int arrayType = INVALID;

		// Only the fourteen scalar codes have array forms. REFERENCE, NULL, INVALID and codes that
		// are already arrays map to INVALID: findArrayType(UINT8_ARRAY), that is 15, returns 0
		// rather than any nested array.
		switch (simpleType) {
		case UINT8: arrayType =    UINT8_ARRAY; break;
		case SINT8: arrayType =    SINT8_ARRAY; break;
		case UINT16: arrayType =   UINT16_ARRAY; break;
		case SINT16: arrayType =   SINT16_ARRAY; break;
		case UINT32: arrayType =   UINT32_ARRAY; break;
		case SINT32: arrayType =   SINT32_ARRAY; break;
		case UINT64: arrayType =   UINT64_ARRAY; break;
		case SINT64: arrayType =   SINT64_ARRAY; break;
		case STRING: arrayType =   STRING_ARRAY; break;
		case BOOLEAN: arrayType =  BOOLEAN_ARRAY; break;
		case REAL32: arrayType =   REAL32_ARRAY; break;
		case REAL64: arrayType =   REAL64_ARRAY; break;
		case DATETIME: arrayType = DATETIME_ARRAY; break;
		case CHAR16: arrayType =   CHAR16_ARRAY;  break;
		default: arrayType = INVALID;
		}
		return arrayType;
	}
	
	/**
	 * Get the simple type for the array types.
	 */
	public static int findSimpleType(int arrayType) {
		int simpleType = INVALID;

		// This is the exact inverse of findArrayType over codes 15 to 28. Any scalar, REFERENCE or
		// unknown code returns INVALID, so callers should check isArrayType or compare against
		// INVALID before using the result.
		switch (arrayType) {
		case UINT8_ARRAY: simpleType =   UINT8; break;
		case SINT8_ARRAY: simpleType =   SINT8; break;
		case UINT16_ARRAY: simpleType =  UINT16; break;
		case SINT16_ARRAY: simpleType =  SINT16; break;
		case UINT32_ARRAY: simpleType =  UINT32; break;
		case SINT32_ARRAY: simpleType =  SINT32; break;
		case UINT64_ARRAY: simpleType =  UINT64; break;
		case SINT64_ARRAY: simpleType =  SINT64; break;
		case STRING_ARRAY: simpleType =  STRING; break;
		case BOOLEAN_ARRAY: simpleType =  BOOLEAN; break;
		case REAL32_ARRAY: simpleType =   REAL32; break;
		case REAL64_ARRAY: simpleType =   REAL64; break;
		case DATETIME_ARRAY: simpleType = DATETIME; break;
		case CHAR16_ARRAY: simpleType = CHAR16;  break;
		default: simpleType = INVALID;
		}
		return simpleType;
	}
	
    /**
     * Look up a CIMDataType by its MOF type name (case insensitive).
     * Throws a CIMException if the name is not known.
     */
	public static CIMDataType getDataType(String typeName) throws CIMException {
		// Names are compared ignoring case, so "UINT8" and "uint8" both work. Array spellings such
		// as "uint8[]" are not recognised and throw CIMException, as does any other unknown word.
		// "ref" yields a REFERENCE built through the int constructor, so its class name is null. A
		// null typeName throws NullPointerException.
		if  (typeName.equalsIgnoreCase("uint8")) { 
			return new CIMDataType(UINT8); }
		else if  (typeName.equalsIgnoreCase("sint8")) {
			return new CIMDataType(SINT8); }
		else if  (typeName.equalsIgnoreCase("uint16")) {
			return new CIMDataType(UINT16); }
		else if  (typeName.equalsIgnoreCase("sint16")) {
			return new CIMDataType(SINT16); }
		else if  (typeName.equalsIgnoreCase("uint32")) {
			return new CIMDataType(UINT32); }
		else if  (typeName.equalsIgnoreCase("sint32")) {
			return new CIMDataType(SINT32); }
		else if  (typeName.equalsIgnoreCase("uint64")) {
			return new CIMDataType(UINT64); }
		else if  (typeName.equalsIgnoreCase("sint64")) { 
			return new CIMDataType(SINT64); }
		else if  (typeName.equalsIgnoreCase("string")) {
			return new CIMDataType(STRING); }
		else if  (typeName.equalsIgnoreCase("boolean")) {
			return new CIMDataType(BOOLEAN); }
		else if  (typeName.equalsIgnoreCase("real32")) { 
			return new CIMDataType(REAL32); }
		else if  (typeName.equalsIgnoreCase("real64")) {
			return new CIMDataType(REAL64); }
		else if  (typeName.equalsIgnoreCase("datetime")) {
			return new CIMDataType(DATETIME); }
		else if  (typeName.equalsIgnoreCase("char16")) {
			return new CIMDataType(CHAR16); }
		else if  (typeName.equalsIgnoreCase("ref")) {
			return new CIMDataType(REFERENCE); }
		else
			throw new CIMException("Unknown type: "+typeName);
	}
	
	/**
	 * MOF text is the display form, so printing an instance shows the same keyword a MOF file
	 * would use.
	 */
	public String toString() {
		return toMOF();
	}
	
    /**
     * Convert the value to a string representation suitable for use
     * in a MOF document.
     */
	public String toMOF() {
		String str;
		// The local copy lets an array code be swapped for its scalar without changing _dataType.
		int    type  = _dataType;
		boolean array = isArrayType();

		// For example, STRING_ARRAY (23) becomes STRING (9), is looked up as "string", and gets
		// "[]" appended below to give "string[]".
		if (array)
			type = findSimpleType(type);

		switch (type) {
        case UINT8   : str = "uint8"; break;
        case SINT8   : str = "sint8"; break;
        case UINT16  : str = "uint16"; break;
        case SINT16  : str = "sint16"; break;
        case UINT32  : str = "uint32"; break;
        case SINT32  : str = "sint32"; break;
        case UINT64  : str = "uint64"; break;
        case SINT64  : str = "sint64"; break;
        case STRING  : str = "string"; break;
        case BOOLEAN : str = "boolean"; break;
        case REAL32  : str = "real32"; break;
        case REAL64  : str = "real64"; break;
        case DATETIME: str = "datetime"; break;
        case CHAR16  : str = "char16"; break;
        // The class name comes before the REF keyword: a reference built with "Disk" renders as
        // "Disk REF". One built from an int or CORBA code renders as "null REF".
        case REFERENCE: str = _reference + " REF"; break;
		// INVALID, NULL and out-of-range codes all land here. Since none of them is an array code,
		// no "[]" suffix is ever added to "unknown".
		default : str = "unknown";
		}
	 
		if (array)
			str = str.concat("[]");

		return str;
	}
	
    /**
     * Convert the value to a string representation suitable for use
     * in a XML document.
     */
	public String toXml() {
		String str;
		int    type  = _dataType;
		boolean array = isArrayType();

		if (array)
			type = findSimpleType(type);

		// The lookup table is the same one toMOF uses, but no array suffix is added afterwards.
		// UINT8 and UINT8_ARRAY therefore both produce "uint8", and callers that need to tell them
		// apart must check isArrayType themselves.
		switch (type) {
        case UINT8   : str = "uint8"; break;
        case SINT8   : str = "sint8"; break;
        case UINT16  : str = "uint16"; break;
        case SINT16  : str = "sint16"; break;
        case UINT32  : str = "uint32"; break;
        case SINT32  : str = "sint32"; break;
        case UINT64  : str = "uint64"; break;
        case SINT64  : str = "sint64"; break;
        case STRING  : str = "string"; break;
        case BOOLEAN : str = "boolean"; break;
        case REAL32  : str = "real32"; break;
        case REAL64  : str = "real64"; break;
        case DATETIME: str = "datetime"; break;
        case CHAR16  : str = "char16"; break;
        case REFERENCE: str = _reference + " REF"; break;
		default : str = "unknown";
		}

		return str;
	}

	/**
     * Convert the value to the java type it corresponds to.
     */
	public String toJavaType() {
		// The preset "unknown" is what survives for REFERENCE, NULL, INVALID and out-of-range
		// codes, because this switch has neither a REFERENCE case nor a default.
		String str = "unknown";
		int    type  = _dataType;
		boolean array = isArrayType();

		if (array)
			type = findSimpleType(type);

		// Signed integers, boolean and reals map to primitive keywords. Unsigned integers and
		// datetime map to fully qualified class names, and STRING and CHAR16 map to the simple
		// names "String" and "Character".
		switch (type) {
        case UINT8   : str = "com.sybase.management.WBEM.CIM.Uint8"; break;
        case SINT8   : str = "byte"; break;
        case UINT16  : str = "com.sybase.management.WBEM.CIM.Uint16"; break;
        case SINT16  : str = "short"; break;
        case UINT32  : str = "com.sybase.management.WBEM.CIM.Uint32"; break;
        case SINT32  : str = "int"; break;
        case UINT64  : str = "com.sybase.management.WBEM.CIM.Uint64"; break;
        case SINT64  : str = "long"; break;
        case STRING  : str = "String"; break;
        case BOOLEAN : str = "boolean"; break;
        case REAL32  : str = "float"; break;
        case REAL64  : str = "double"; break;
        case DATETIME: str = "com.sybase.management.WBEM.CIM.CIMDateTime"; break;
        case CHAR16  : str = "Character"; break;
		}


		// The suffix is a space followed by brackets, so SINT32_ARRAY renders as "int []", unlike
		// the "[]" toMOF appends.
		if (array)
			str = str.concat(" []");

		return str;
	}

	
    /**
     * Convert the value to the java Holder type it corresponds to.
     */
	public String toJavaHolderType() {
		String str = "unknown";
		int    type  = _dataType;
		boolean array = isArrayType();

		
		// Unlike the other renderers, this method never reduces the code through findSimpleType.
		// It keeps two separate tables, keyed on array codes and on scalar codes. SINT16_ARRAY
		// (18) selects ShortArrayHolder, and SINT16 (4) selects ShortHolder.
		if (array) {
			
			switch (type) {
        	case UINT8_ARRAY     : str = "com.sybase.management.WBEM.CIM.Uint8ArrayHolder"; break;
        	case SINT8_ARRAY     : str = "com.sybase.management.WBEM.CIM.ByteArrayHolder"; break;
        	case UINT16_ARRAY    : str = "com.sybase.management.WBEM.CIM.Uint16ArrayHolder"; break;
        	case SINT16_ARRAY    : str = "com.sybase.management.WBEM.CIM.ShortArrayHolder"; break;
        	case UINT32_ARRAY    : str = "com.sybase.management.WBEM.CIM.Uint32ArrayHolder"; break;
        	case SINT32_ARRAY    : str = "com.sybase.management.WBEM.CIM.IntegerArrayHolder"; break;
        	case UINT64_ARRAY    : str = "com.sybase.management.WBEM.CIM.Uint64ArrayHolder"; break;
        	case SINT64_ARRAY    : str = "com.sybase.management.WBEM.CIM.LongArrayHolder"; break;
        	case STRING_ARRAY    : str = "com.sybase.management.WBEM.CIM.StringArrayHolder"; break;
        	case BOOLEAN_ARRAY   : str = "com.sybase.management.WBEM.CIM.BooleanArrayHolder"; break;
        	case REAL32_ARRAY    : str = "com.sybase.management.WBEM.CIM.FloatArrayHolder"; break;
        	case REAL64_ARRAY    : str = "com.sybase.management.WBEM.CIM.DoubleArrayHolder"; break;
        	case DATETIME_ARRAY  : str = "com.sybase.management.WBEM.CIM.CIMDateTimeArrayHolder"; break;
        	case CHAR16_ARRAY    : str = "com.sybase.management.WBEM.CIM.CharacterArrayHolder"; break;
			default : str = "unknown";
			}
		}
		else {
		
		// REFERENCE, NULL and INVALID have no holder class and fall to "unknown".
		switch (type) {
        case UINT8   : str = "com.sybase.management.WBEM.CIM.Uint8Holder"; break;
        case SINT8   : str = "com.sybase.management.WBEM.CIM.ByteHolder"; break;
        case UINT16  : str = "com.sybase.management.WBEM.CIM.Uint16Holder"; break;
        case SINT16  : str = "com.sybase.management.WBEM.CIM.ShortHolder"; break;
        case UINT32  : str = "com.sybase.management.WBEM.CIM.Uint32Holder"; break;
        case SINT32  : str = "com.sybase.management.WBEM.CIM.IntegerHolder"; break;
        case UINT64  : str = "com.sybase.management.WBEM.CIM.Uint64Holder"; break;
        case SINT64  : str = "com.sybase.management.WBEM.CIM.LongHolder"; break;
        case STRING  : str = "com.sybase.management.WBEM.CIM.StringHolder"; break;
        case BOOLEAN : str = "com.sybase.management.WBEM.CIM.BooleanHolder"; break;
        case REAL32  : str = "com.sybase.management.WBEM.CIM.FloatHolder"; break;
        case REAL64  : str = "com.sybase.management.WBEM.CIM.DoubleHolder"; break;
        case DATETIME: str = "com.sybase.management.WBEM.CIM.CIMDateTimeHolder"; break;
        case CHAR16  : str = "com.sybase.management.WBEM.CIM.CharacterHolder"; break;
		default : str = "unknown";
		}
		}

		// The returned name is only text. Nothing in this method checks that the named class
		// exists or can be loaded.
		return str;
	}

	
	
}
