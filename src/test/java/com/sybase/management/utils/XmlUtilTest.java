/*
 * Checks that a Properties holding markup characters, quotes and line breaks survives both the XML
 * form and the encrypted string form of XmlUtil, that the encrypted text hides a plain value, and
 * that null reads back as empty.
 */
package com.sybase.management.utils;

import static org.junit.Assert.*;

import java.util.Properties;

import org.junit.Test;

/** XmlUtil's properties calls round-trip a Properties. */
public class XmlUtilTest {

    @Test public void propsRoundTrip() throws Exception {
        Properties p = new Properties();
        p.put("url", "file:repo.xml");
        p.put("odd", "a&b <c> \"d\" 'e'");
        p.put("lines", "first line\nsecond\tline\r\nthird");
        assertEquals(p, XmlUtil.propsFromXml(XmlUtil.propsToXml(p)));
        String enc = XmlUtil.encryptProps(p);
        assertFalse(enc.contains("repo.xml"));
        assertEquals(p, XmlUtil.stringToProps(enc));
        assertTrue(XmlUtil.stringToProps(null).isEmpty());
    }
}
