// Stand-in for the vendor ORB's client request class com.sybase.CORBA._Request, built on the
// standard ORB's portable stubs: a null string goes out as an empty one, and a reference read from
// a reply comes back as an ObjectRef.
package com.sybase.CORBA;

import java.io.Serializable;

import org.omg.CORBA.TRANSIENT;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.RemarshalException;

public class _Request {

    private final ObjectRef _target;
    private final org.omg.CORBA.portable.OutputStream _out;
    private final org.omg.CORBA.portable.OutputStream _wout;
    private org.omg.CORBA.portable.InputStream _in;
    private org.omg.CORBA.portable.InputStream _win;

    _Request(ObjectRef target, String op) {
	_target = target;
	_out = target._request(op, true);
	_wout = new Out(_out);
    }

    public org.omg.CORBA.portable.OutputStream getOutputStream() {
	return _wout;
    }

    public org.omg.CORBA.portable.InputStream getInputStream() {
	return _win;
    }

    public boolean isRMI() {
	return false;
    }

    public void write_string(String s) {
	_wout.write_string(s);
    }

    public String read_string() {
	return _win.read_string();
    }

    public void write_value(Object value, Class clazz) {
	((org.omg.CORBA_2_3.portable.OutputStream) _out).write_value((Serializable) value, clazz);
    }

    public Object read_value(Class clazz) {
	return ((org.omg.CORBA_2_3.portable.InputStream) _in).read_value(clazz);
    }

    public Throwable read_exception(String type) {
	return (Throwable) ((org.omg.CORBA_2_3.portable.InputStream) _in).read_value();
    }

    public void invoke() throws UserException {
	try {
	    _in = _target._invoke(_out);
	    _win = new In(_in);
	} catch (ApplicationException e) {
	    _in = e.getInputStream();
	    _win = new In(_in);
	    _win.read_string(); // the repository id, also given by getId()
	    throw new UserException(e.getId(), _win);
	} catch (RemarshalException e) {
	    throw new TRANSIENT(e.toString()); // the stubs retry a TRANSIENT with a new request
	}
    }

    public void close() {
	_target._releaseReply(_in);
    }

    /** Hands on to an ORB stream, writing a null string as an empty one. */
    public static class Out extends org.omg.CORBA.portable.OutputStream {
	private final org.omg.CORBA.portable.OutputStream o;
	public Out(org.omg.CORBA.portable.OutputStream o) { this.o = o; }
	public void write_string(String v) { o.write_string(v == null ? "" : v); }
	public void write_wstring(String v) { o.write_wstring(v == null ? "" : v); }
	public org.omg.CORBA.portable.InputStream create_input_stream() { return o.create_input_stream(); }
	public org.omg.CORBA.ORB orb() { return o.orb(); }
	public void write_boolean(boolean v) { o.write_boolean(v); }
	public void write_char(char v) { o.write_char(v); }
	public void write_wchar(char v) { o.write_wchar(v); }
	public void write_octet(byte v) { o.write_octet(v); }
	public void write_short(short v) { o.write_short(v); }
	public void write_ushort(short v) { o.write_ushort(v); }
	public void write_long(int v) { o.write_long(v); }
	public void write_ulong(int v) { o.write_ulong(v); }
	public void write_longlong(long v) { o.write_longlong(v); }
	public void write_ulonglong(long v) { o.write_ulonglong(v); }
	public void write_float(float v) { o.write_float(v); }
	public void write_double(double v) { o.write_double(v); }
	public void write_boolean_array(boolean[] v, int off, int len) { o.write_boolean_array(v, off, len); }
	public void write_char_array(char[] v, int off, int len) { o.write_char_array(v, off, len); }
	public void write_wchar_array(char[] v, int off, int len) { o.write_wchar_array(v, off, len); }
	public void write_octet_array(byte[] v, int off, int len) { o.write_octet_array(v, off, len); }
	public void write_short_array(short[] v, int off, int len) { o.write_short_array(v, off, len); }
	public void write_ushort_array(short[] v, int off, int len) { o.write_ushort_array(v, off, len); }
	public void write_long_array(int[] v, int off, int len) { o.write_long_array(v, off, len); }
	public void write_ulong_array(int[] v, int off, int len) { o.write_ulong_array(v, off, len); }
	public void write_longlong_array(long[] v, int off, int len) { o.write_longlong_array(v, off, len); }
	public void write_ulonglong_array(long[] v, int off, int len) { o.write_ulonglong_array(v, off, len); }
	public void write_float_array(float[] v, int off, int len) { o.write_float_array(v, off, len); }
	public void write_double_array(double[] v, int off, int len) { o.write_double_array(v, off, len); }
	public void write_Object(org.omg.CORBA.Object v) { o.write_Object(v); }
	public void write_TypeCode(org.omg.CORBA.TypeCode v) { o.write_TypeCode(v); }
	public void write_any(org.omg.CORBA.Any v) { o.write_any(v); }
    }

    /** Hands on to an ORB stream, reading a reference as an ObjectRef. */
    public static class In extends org.omg.CORBA.portable.InputStream {
	private final org.omg.CORBA.portable.InputStream i;
	public In(org.omg.CORBA.portable.InputStream i) { this.i = i; }
	public org.omg.CORBA.Object read_Object() {
	    org.omg.CORBA.Object obj = i.read_Object();
	    return obj == null ? null : new ObjectRef(obj);
	}
	public org.omg.CORBA.ORB orb() { return i.orb(); }
	public boolean read_boolean() { return i.read_boolean(); }
	public char read_char() { return i.read_char(); }
	public char read_wchar() { return i.read_wchar(); }
	public byte read_octet() { return i.read_octet(); }
	public short read_short() { return i.read_short(); }
	public short read_ushort() { return i.read_ushort(); }
	public int read_long() { return i.read_long(); }
	public int read_ulong() { return i.read_ulong(); }
	public long read_longlong() { return i.read_longlong(); }
	public long read_ulonglong() { return i.read_ulonglong(); }
	public float read_float() { return i.read_float(); }
	public double read_double() { return i.read_double(); }
	public String read_string() { return i.read_string(); }
	public String read_wstring() { return i.read_wstring(); }
	public void read_boolean_array(boolean[] v, int off, int len) { i.read_boolean_array(v, off, len); }
	public void read_char_array(char[] v, int off, int len) { i.read_char_array(v, off, len); }
	public void read_wchar_array(char[] v, int off, int len) { i.read_wchar_array(v, off, len); }
	public void read_octet_array(byte[] v, int off, int len) { i.read_octet_array(v, off, len); }
	public void read_short_array(short[] v, int off, int len) { i.read_short_array(v, off, len); }
	public void read_ushort_array(short[] v, int off, int len) { i.read_ushort_array(v, off, len); }
	public void read_long_array(int[] v, int off, int len) { i.read_long_array(v, off, len); }
	public void read_ulong_array(int[] v, int off, int len) { i.read_ulong_array(v, off, len); }
	public void read_longlong_array(long[] v, int off, int len) { i.read_longlong_array(v, off, len); }
	public void read_ulonglong_array(long[] v, int off, int len) { i.read_ulonglong_array(v, off, len); }
	public void read_float_array(float[] v, int off, int len) { i.read_float_array(v, off, len); }
	public void read_double_array(double[] v, int off, int len) { i.read_double_array(v, off, len); }
	public org.omg.CORBA.TypeCode read_TypeCode() { return i.read_TypeCode(); }
	public org.omg.CORBA.Any read_any() { return i.read_any(); }
    }
}
