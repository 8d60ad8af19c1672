// Stands in for the third-party installer engine's registry service ("win32RegistryService"): a
// plain in-memory registry of keys and typed values.
package com.installshield.wizard.platform.win32;

import com.installshield.wizard.service.ServiceException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Every key and value lives in one static in-memory map shared by all instances, not in the
 * Windows registry, so this stub works on any operating system and its writes are gone when the
 * Java machine exits.
 */
public class Win32RegistryService {
    public static final int REG_SZ = 1, REG_EXPAND_SZ = 2, REG_BINARY = 3, REG_DWORD = 4;

    /** One typed value. */
    private static class Value {
        final int type;
        final Object data;
        Value(int type, Object data) { this.type = type; this.data = data; }
    }

    /** "root:key" (key path case-insensitive) to its values by name; one registry for the machine. */
    private static final Map<String, Map<String, Value>> keys = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    private static String path(int root, String key) { return root + ":" + key; }
    private static String child(String parent, String name) {
        return parent == null || parent.length() == 0 ? name : parent + "\\" + name;
    }

    private Map<String, Value> values(int root, String key) throws ServiceException {
        Map<String, Value> v = keys.get(path(root, key));
        if (v == null) throw new ServiceException("no registry key " + key);
        return v;
    }

    private Value value(int root, String key, String name, int... types) throws ServiceException {
        Value v = values(root, key).get(name);
        if (v == null) throw new ServiceException("no registry value " + key + "\\" + name);
        for (int t : types) if (v.type == t) return v;
        throw new ServiceException("registry value " + key + "\\" + name + " has type " + v.type);
    }

    public boolean keyExists(int root, String key) throws ServiceException { return keys.containsKey(path(root, key)); }

    /** Creates the key and any missing parent keys. */
    public void createKey(int root, String parent, String name) throws ServiceException {
        String k = child(parent, name);
        for (int i = k.indexOf('\\'); i >= 0; i = k.indexOf('\\', i + 1))
            keys.putIfAbsent(path(root, k.substring(0, i)), new HashMap<>());
        keys.putIfAbsent(path(root, k), new HashMap<>());
    }

    public void deleteKey(int root, String parent, String name, boolean recursive) throws ServiceException {
        String k = path(root, child(parent, name));
        values(root, child(parent, name));
        String prefix = k + "\\";
        boolean hasChildren = keys.keySet().stream().anyMatch(s -> s.regionMatches(true, 0, prefix, 0, prefix.length()));
        if (hasChildren && !recursive) throw new ServiceException("registry key " + k + " has subkeys");
        keys.keySet().removeIf(s -> s.equalsIgnoreCase(k) || s.regionMatches(true, 0, prefix, 0, prefix.length()));
    }

    public boolean valueExists(int root, String key, String name) throws ServiceException {
        Map<String, Value> v = keys.get(path(root, key));
        return v != null && v.containsKey(name);
    }

    public void deleteValue(int root, String key, String name, boolean ignored) throws ServiceException {
        if (values(root, key).remove(name) == null) throw new ServiceException("no registry value " + key + "\\" + name);
    }

    public void setStringValue(int root, String key, String name, boolean expandable, String value) throws ServiceException {
        values(root, key).put(name, new Value(expandable ? REG_EXPAND_SZ : REG_SZ, value));
    }
    public void set32BitValue(int root, String key, String name, int value) throws ServiceException {
        values(root, key).put(name, new Value(REG_DWORD, value));
    }
    public void setBinaryValue(int root, String key, String name, byte[] value) throws ServiceException {
        values(root, key).put(name, new Value(REG_BINARY, value.clone()));
    }

    public String getStringValue(int root, String key, String name, boolean expand) throws ServiceException {
        return (String) value(root, key, name, REG_SZ, REG_EXPAND_SZ).data;
    }
    public int get32BitValue(int root, String key, String name) throws ServiceException {
        return (Integer) value(root, key, name, REG_DWORD).data;
    }
    public byte[] getBinaryValue(int root, String key, String name) throws ServiceException {
        return ((byte[]) value(root, key, name, REG_BINARY).data).clone();
    }

    /** 1 or 2 for a string, 3 for binary, 4 for a 32-bit number. */
    public int getValueType(int root, String key, String name) throws ServiceException {
        return value(root, key, name, REG_SZ, REG_EXPAND_SZ, REG_BINARY, REG_DWORD).type;
    }
}
