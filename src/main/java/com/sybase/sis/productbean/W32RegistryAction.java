/*
 * Applies one configured Windows registry change during product installation and reverses it
 * during uninstallation, using a registry service that is fetched once and shared by every
 * instance. Setters store raw key, value name and value strings. resolveStrings turns them into
 * the resolved fields that every registry call uses, so it runs first in build, install and
 * uninstall. install checks an existing value for conflicts, creates any missing keys through
 * checkKey, records each step in a W32RegistryState, and then sets, concatenates or deletes.
 * uninstall rebuilds the state object and passes this action to it. The static helpers convert
 * hex, decimal and root names and validate values by type.
 */
package com.sybase.sis.productbean;

import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductBuilderSupport;
import com.installshield.product.ProductException;
import com.installshield.wizard.platform.win32.Win32RegistryService;
import com.installshield.wizard.service.ServiceException;
import com.sybase.sis.lang.SISResourceGetter;

import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.log4j.Category;

/**
 * Each raw property (_key, _valueName, _value) has a resolved twin (_rslvdKey, _rslvdValueName,
 * _rslvdValue). Only the resolved twins reach the registry. The raw ones are what the bean setters
 * and getters expose.
 */
public class W32RegistryAction extends ProductAction
{
    // Registry value types
    public static final int UNKNOWN = 0;
    public static final int STRING = 1;     // REG_SZ
    public static final int INTEGER = 2;     // REG_DWORD
    public static final int BINARY = 3;     // REG_BINARY
    /**
     * Returned by getRegType only when the service throws while reading a value's type. install
     * treats it as "type unknown" and skips the type-conflict check instead of reporting a
     * mismatch.
     */
    public static final int UNDEF = 10;

    // action types
    public static final int SET = 1;
    public static final int APPEND = 2;
    public static final int PREPEND = 3;
    public static final int DELETE_VALUE = 4;
    /**
     * No case in install's switch handles ADD_KEY. The key is created solely by checkKey, which
     * runs for every action before the switch.
     */
    public static final int ADD_KEY = 5;
    public static final int DELETE_KEY = 6;
    /**
     * User-facing name for a key's unnamed default value. resolveStrings maps it, in any letter
     * case, to the empty string that the registry service receives.
     */
    public static final String DEFAULT_NAME = "(Default)";

    private static final int    PATH_KEY_ROOT  = 4;
    private static final String PATH_SUBKEY    = "SOFTWARE\\SYBASE\\installer";
    private static final String PATH_VALUE_NAME = "RegistryStateFile";

    /**
     * Root codes follow rootToString: 1 classes root, 2 current config, 3 current user, 4 local
     * machine, 5 users. The default 4 therefore targets HKEY_LOCAL_MACHINE.
     */
    private int          _keyRoot   = 4;
    private String       _key       = "";
    private String       _valueName = DEFAULT_NAME;
    private String       _value     = "";
    private int          _type      = STRING;
    private int          _action    = SET;
    /**
     * Filled by resolveStrings or by the six-argument constructor. They stay null on a bean built
     * with the no-argument constructor until build, install or uninstall runs.
     */
    private String       _rslvdValueName;
    private String       _rslvdValue;
    private String       _rslvdKey;
    /**
     * Gates only the value operation in install. checkKey still creates and records missing keys
     * when this is false.
     */
    private boolean      _installed = true;

    /**
     * Static, so the first successful lookup in getRegSvc is reused by every instance for the rest
     * of the run.
     */
    private static Win32RegistryService wrs;
    /**
     * Rebuilt at the start of each install and uninstall from the path returned by getStatePath.
     * checkKey and the pre-write conflict check both consult it.
     */
    private        W32RegistryState     _state;

    private static final String PRODUCT_URL  = "/product.xml";
    private static final char   SLASH        = '\\';

    ///////////////////////////////////////////////////////////////////////////
    private Category    _log;
    ///////////////////////////////////////////////////////////////////////////

    ///////////////////////////////////////////////////////////////////////////
    // Turns the enable/disable flag for this rule on or off.
    ///////////////////////////////////////////////////////////////////////////
    private static final boolean ENABLED = true;

    /**
     * A character's index in this string is its nibble value, for example 'B' gives 11. This lets
     * hexToBin, binToHex and isValidHex translate with indexOf and charAt.
     */
    final static String HEX = "0123456789ABCDEF";

    // 4294967295
    private static final String MAX_DWORD = "4294967295";


    public W32RegistryAction()
    {
        ///////////////////////////////////////////////////////////////////////
        // get 1 time log handle.
        ///////////////////////////////////////////////////////////////////////
        if (_log == null) {
            _log = Category.getInstance("W32RegistryAction");
        }
        ///////////////////////////////////////////////////////////////////////
    }

    /**
     * Builds a fully specified action and fills the resolved fields directly from the arguments,
     * without running them through resolveString. Callers must therefore pass values that are
     * already resolved.
     */
    public W32RegistryAction(int keyRoot,
                             String key,
                             String valueName,
                             String value,
                             int action,
                             int type)
    {
        ///////////////////////////////////////////////////////////////////////
        // get 1 time log handle.
        ///////////////////////////////////////////////////////////////////////
        if (_log == null) {
            _log = Category.getInstance("W32RegistryAction");
        }
        ///////////////////////////////////////////////////////////////////////

        _keyRoot   = keyRoot;
        _key       = key;
        _valueName = valueName;
        _value     = value;
        _type      = type;
        _action    = action;
        _rslvdKey  = _key;
        // Unlike resolveStrings, this test is case-sensitive: "(Default)" becomes "", but
        // "(default)" is kept as a literal value name.
        _rslvdValueName = _valueName.equals(DEFAULT_NAME) ? "" : _valueName;
        _rslvdValue = _value;
    }


    public int getKeyRoot() { return _keyRoot; }

    public void setKeyRoot( int k ) { _keyRoot = k; }


    public String getKey() { return _key; }

    public void setKey( String k ) { _key = k; }


    public String getValueName() { return _valueName; }

    public void setValueName( String name ) { _valueName = name; }


    public int getAction() { return _action; }

    public void setAction( int action ) { _action = action; }

    
    public String getValue() { return _value; }

    public void setValue( String value ) { _value = value; }


    public int getType() { return _type; }

    public void setType( int type ) { _type = type; }


    public boolean getInstalled() { return _installed; }

    public boolean isInstalled() { return getInstalled(); }

    public void setInstalled( boolean b ) { _installed = b; }


    public String getRslvdValueName()
    {
        // Reverses the empty-name mapping for display and for equals: a null or empty resolved
        // name reads back as "(Default)".
        return (_rslvdValueName != null && _rslvdValueName.length() != 0)
                ? _rslvdValueName
                : DEFAULT_NAME;
    }

    public void setRslvdValueName( String valueName )
    {
        // resolved values are only computed by resolveStrings()
    }

    public String getRslvdValue() { return _rslvdValue; }

    public void setRslvdValue( String value )
    {
        // resolved values are only computed by resolveStrings()
    }

    public String getRslvdKey() { return _rslvdKey; }

    public void setRslvdKey( String key )
    {
        // resolved values are only computed by resolveStrings()
    }

    ///////////////////////////////////////////////////////////////////////////
    public void build(ProductBuilderSupport support)
    {
        // Declares the registry and log services so the packaging step includes them. The helper
        // classes and the resource package that this action loads at install time are added next.
        support.putRequiredService("win32RegistryService");
        support.putRequiredService("logService");

        // A failure to add a class is only logged. The build goes on, so a missing class surfaces
        // later, at install time.
        try
        {   support.putClass("com.sybase.sis.productbean.W32RegistryState");
            support.putClass("com.sybase.sis.productbean.KeyInfo");
            support.putClass("com.sybase.sis.productbean.ValueAction");
            support.putPackage("com.sybase.sis.lang");
        }
        catch( IOException e )
        {
            support.logEvent(this,
                             "err",
                             SISResourceGetter.getString("reg_put_cls_fail")
                             + ": " + e.getMessage());
        }

        // Resolves first, so validation sees the final value. For example, an INTEGER action whose
        // value resolves to "-5" fails isValueValid and is logged as an error, but build does not
        // stop.
        resolveStrings();

        // Both delete actions and ADD_KEY never read the value, so any value, even a blank one, is
        // accepted for them.
        if (!(_action == DELETE_VALUE
                || _action == DELETE_KEY
                || _action == ADD_KEY
                || isValueValid(_rslvdValue, _type)))
        {
            support.logEvent(this,
                             "err",
                             SISResourceGetter.getString("reg_bad_value")
                             + ": " + _rslvdValue);
        }
    }
    ///////////////////////////////////////////////////////////////////////////


    ///////////////////////////////////////////////////////////////////////////
    public void replace(ProductAction action, ProductActionSupport support)
        throws ProductException
    {
        _log.debug("Replacing now");
        // The action being replaced is ignored. Replacing simply re-runs a full install of this
        // action, including its conflict checks.
        install(support);
    }
    ///////////////////////////////////////////////////////////////////////////


    ///////////////////////////////////////////////////////////////////////////
    public void install(ProductActionSupport support) throws ProductException
    {
        ///////////////////////////////////////////////////////////////////////
        // initialize '_log' if this method was called without it.
        ///////////////////////////////////////////////////////////////////////
        if (_log == null) {
            _log = Category.getInstance("W32RegistryAction");
        }
        if (ENABLED) {
            _log.debug("Registry Actions ENABLED: " + ENABLED);
        }
        ///////////////////////////////////////////////////////////////////////

        if (!getRegSvc()) {
            // Without the registry service nothing can be done. Error code 601 aborts the install
            // instead of silently skipping the change.
            throw (
                new ProductException(
                    601,
                    SISResourceGetter.getString("reg_no_reg_svc")
                )
            );
        }

        // Must come before the state object is built and before any registry call, because all of
        // them read the resolved fields.
        resolveStrings();
        // The state object is keyed by the resolved "$D(os_main)" path, so install and uninstall
        // reach the same recorded state.
        _state = new W32RegistryState(this, getStatePath());

        if (_log.isDebugEnabled()) {
            _log.debug(
                new StringBuffer("valueNameExists(")
                    .append(_rslvdKey)
                    .append(", ")
                    .append(_rslvdValueName)
                    .append(")=")
                    .append(valueNameExists(wrs,
                                            _keyRoot,
                                            _rslvdKey,
                                            _rslvdValueName))
                    .toString());
        }

        // The conflict check runs only when a value-writing action would touch a value that
        // already exists and whose key the state object does not already list. Keys already listed
        // are taken to be this product's own, so they are not checked.
        if (
           (_action == SET
                || _action == APPEND
                || _action == PREPEND)
                && valueNameExists(wrs, _keyRoot, _rslvdKey, _rslvdValueName)
                && !_state.keyExists(_keyRoot, _rslvdKey))
        {
            _log.debug("doing registry check");

            // if wrong type
            int regType = getRegType();
            // Example: an existing REG_DWORD value gives regType INTEGER (2). A STRING action (1)
            // then conflicts, and nothing is written, not even missing keys. A failed type lookup
            // (UNDEF) does not count as a conflict.
            if (_type != regType && regType != UNDEF) {
                // error out and return
                actionError("reg_set_type_conflict", null);
                _log.error("registry type: " + typeToString(regType));
                return;
            }

            // check if values are same
            if (!isRegValueSame()) {
                ///////////////////////////////////////////////////////////////
                // log conflict
                ///////////////////////////////////////////////////////////////
                actionError("reg_set_value_conflict", null);
                // isRegValueSame was false, so a value of the right type already holds different
                // data. The action stops before checkKey and before the write. An identical
                // existing value lets install continue and rewrite it.
                return;
            }
        } else {
            _log.debug("NOT doing registry check");
        }

        // Runs before the _installed test so that keys are created and recorded even when the
        // value step is switched off. ADD_KEY relies on this alone.
        checkKey();

        // With _installed true, the switch dispatches SET, APPEND, PREPEND and both deletes.
        // ADD_KEY and any other code fall through with no value operation.
        if (_installed) {
            switch(_action)
            {   case SET:
                    processSetValue();
                    break;

                case APPEND:
                case PREPEND:
                    processConcatValue();
                    break;

                case DELETE_VALUE:
                    processDeleteValue();
                    break;

                case DELETE_KEY:
                    processDeleteKey();
                    break;
            }
        }
    }
    ///////////////////////////////////////////////////////////////////////////


    ///////////////////////////////////////////////////////////////////////////
    private void checkKey()
    {
        try
        {   traceKeyExists("checkKey full", _keyRoot, _rslvdKey);
            // A key that already exists, or a delete action, needs no creation. The action is
            // recorded with a null path and false, the flag that marks that no key was made.
            if (wrs.keyExists(_keyRoot, _rslvdKey)
                || _action == DELETE_VALUE || _action == DELETE_KEY)
            {
                _state.installAction(this, null, false);
                return;
            }

            // Walks the key path one segment at a time. For "SOFTWARE\\A\\B" it checks "SOFTWARE",
            // then "SOFTWARE\\A", then "SOFTWARE\\A\\B", and creates each missing level under its
            // parent.
            StringTokenizer st = new StringTokenizer(_rslvdKey, "\\");
            StringBuffer    sb = null;
            String parent = null;
            do {
                String k = st.nextToken();
                if (parent == null) {
                    sb = new StringBuffer(k);
                } else {
                    sb = new StringBuffer();
                    sb.append(parent).append('\\').append(k);
                }
                traceKeyExists("checkKey partial",
                               _keyRoot,
                               sb.toString());

                // The first segment has a null parent, so createKey receives null and makes that
                // segment directly under the root.
                if (!wrs.keyExists(_keyRoot, sb.toString())) {
                    // create it
                    wrs.createKey(_keyRoot, parent, k);
                    _log.debug(
                        new StringBuffer("createKey(")
                            .append(rootToString(_keyRoot))
                            .append(", ")
                            .append(parent)
                            .append(", ")
                            .append(k)
                            .append(")")
                            .toString());
                    // record it for uninstall; intermediate keys are
                    // recorded by their own path
                    if (sb.toString().equals(_rslvdKey)) {
                        // The full target key is recorded with a null path, meaning this action's
                        // own key. An intermediate key such as "SOFTWARE\\A" is recorded under its
                        // own path so that uninstall can tell them apart.
                        _state.installAction(this, null, true);
                    } else {
                        _state.installAction(this, sb.toString(), true);
                    }
                }
                // Each level becomes the parent of the next, whether it already existed or was
                // just created.
                parent = sb.toString();
            } while (st.hasMoreTokens());
        }
        catch (ServiceException e)
        {   actionError("reg_create_key_fail", e); }
    }
    ///////////////////////////////////////////////////////////////////////////


    ///////////////////////////////////////////////////////////////////////////
    public void processDeleteKey()
    {
        if (!getRegSvc()) {
            return;
        }

        try
        {   if (wrs.keyExists(_keyRoot, _rslvdKey)) {
                String parent;
                String child;
                // Splits on the last backslash. "SOFTWARE\\A\\B" gives parent "SOFTWARE\\A" and
                // child "B". A key with no backslash after its first character gets a null parent
                // and is deleted as a child of the root.
                int pos = _rslvdKey.lastIndexOf('\\');
                if (pos > 0) {
                    parent = _rslvdKey.substring(0, pos);
                    child = _rslvdKey.substring(pos + 1);
                } else {
                    parent = null;
                    child  = _rslvdKey;
                }
                wrs.deleteKey(_keyRoot, parent, child, true);
                _log.debug(
                        new StringBuffer("deleteKey(")
                            .append(rootToString(_keyRoot))
                            .append(", ")
                            .append(parent)
                            .append(", ")
                            .append(child)
                            .append(", true)")
                            .toString());
            }
        }
        catch (ServiceException e)
        {   actionError("reg_delete_key_fail", e); }
    }
    ///////////////////////////////////////////////////////////////////////////


    ///////////////////////////////////////////////////////////////////////////
    private void processDeleteValue()
    {
        // Acts only when both the key and the value name are present, so deleting a value that is
        // already gone is a quiet no-op.
        try
        {   if (wrs.keyExists(_keyRoot, _rslvdKey)
                        && valueNameExists(wrs,
                                           _keyRoot,
                                           _rslvdKey,
                                           _rslvdValueName))
            {   wrs.deleteValue(_keyRoot, _rslvdKey, _rslvdValueName, true);
                _log.debug(
                        new StringBuffer("deleteValue(")
                            .append(rootToString(_keyRoot))
                            .append(", ")
                            .append(_rslvdKey)
                            .append(", ")
                            .append(_rslvdValueName)
                            .append(", true)")
                            .toString());
            }
        }
        catch (ServiceException e)
        {   actionError("reg_delete_val_fail", e); }
    }
    ///////////////////////////////////////////////////////////////////////////


    ///////////////////////////////////////////////////////////////////////////
    private void processSetValue()
    {
        try
        {
            // For STRING, isRegExpandSz keeps an existing REG_EXPAND_SZ value expandable. A new or
            // plain value is written as an ordinary string.
            switch(_type)
            {   case STRING:
                    wrs.setStringValue(_keyRoot,
                                       _rslvdKey,
                                       _rslvdValueName,
                                       isRegExpandSz(),
                                       _rslvdValue);
                    _log.debug(new StringBuffer("setStringValue(")
                                    .append(rootToString(_keyRoot))
                                    .append(", ")
                                    .append(_rslvdKey)
                                    .append(", ")
                                    .append(_rslvdValueName)
                                    .append(",")
                                    .append(isRegExpandSz())
                                    .append(",")
                                    .append(_rslvdValue)
                                    .append(")")
                                    .toString());
                    break;

                case INTEGER:
                    // atol returns a long and is cast to int, so "4294967295" becomes -1, which
                    // has the same 32 bits as the DWORD 0xFFFFFFFF.
                    wrs.set32BitValue(_keyRoot,
                                      _rslvdKey,
                                      _rslvdValueName,
                                      (int) atol(_rslvdValue));
                    _log.debug(new StringBuffer("set32BitValue(")
                                    .append(rootToString(_keyRoot))
                                    .append(", ")
                                    .append(_rslvdKey)
                                    .append(", ")
                                    .append(_rslvdValueName)
                                    .append(", ")
                                    .append(_rslvdValue)
                                    .append(")")
                                    .toString());
                    break;

                case BINARY:
                    // Hex text such as "0x0A FF" becomes the bytes {0x0A, 0xFF} before writing.
                    // The debug line shows them as " 0A FF".
                    byte[] value = hexToBin(_rslvdValue);
                    wrs.setBinaryValue(_keyRoot,
                                       _rslvdKey,
                                       _rslvdValueName,
                                       value);
                    _log.debug(new StringBuffer("setBinaryValue(")
                                    .append(rootToString(_keyRoot))
                                    .append(", ")
                                    .append(_rslvdKey)
                                    .append(", ")
                                    .append(_rslvdValueName)
                                    .append(", (")
                                    .append(binToHex(value))
                                    .append("))")
                                    .toString());
                    break;
            }
        }
        catch (ServiceException e)
        {   actionError("reg_set_val_fail", e); }
    }
    ///////////////////////////////////////////////////////////////////////////


    ///////////////////////////////////////////////////////////////////////////
    private void processConcatValue()
    {
        // APPEND and PREPEND share this method. This flag picks the concatenation order and the
        // error key used on failure.
        boolean doPrepend = (_action == PREPEND);

        try
        {   if (!valueNameExists(wrs, _keyRoot, _rslvdKey, _rslvdValueName))
            {   processSetValue();
                return;
            }

            String newstr;
            byte[] curr;
            byte[] action;
            switch(_type)
            {   case STRING:
                    String curstr = wrs.getStringValue(_keyRoot,
                                                       _rslvdKey,
                                                       _rslvdValueName,
                                                       true);
                    // Avoids adding the same text twice. If the current value is "C:\\a" and the
                    // append value is ";C:\\b", the result is "C:\\a;C:\\b". Running the same
                    // action again finds ";C:\\b" and writes nothing.
                    if (curstr.length() == 0 || curstr.indexOf(_rslvdValue) == -1)
                    {   // value not contained yet
                        if (doPrepend) {
                            newstr = _rslvdValue + curstr;
                        } else {
                            newstr = curstr + _rslvdValue;
                        }
                        wrs.setStringValue(_keyRoot,
                                           _rslvdKey,
                                           _rslvdValueName,
                                           isRegExpandSz(),
                                           newstr);
                        _log.debug(
                                new StringBuffer("setStringValue(")
                                    .append(rootToString(_keyRoot))
                                    .append(", ")
                                    .append(_rslvdKey)
                                    .append(", ")
                                    .append(_rslvdValueName)
                                    .append(",")
                                    .append(isRegExpandSz())
                                    .append(",")
                                    .append(newstr)
                                    .append(")")
                                    .toString());
                    }
                    break;

                case INTEGER:
                    // For INTEGER, "append" and "prepend" both mean addition. A current value of 5
                    // and an action value of "3" give 8, and int overflow wraps around.
                    int val = wrs.get32BitValue(_keyRoot,
                                                _rslvdKey,
                                                _rslvdValueName);
                    wrs.set32BitValue(_keyRoot,
                                      _rslvdKey,
                                      _rslvdValueName,
                                      val + (int) atol(_rslvdValue));
                    _log.debug(new StringBuffer("set32BitValue(")
                                    .append(rootToString(_keyRoot))
                                    .append(", ")
                                    .append(_rslvdKey)
                                    .append(", ")
                                    .append(_rslvdValueName)
                                    .append(", ")
                                    .append(val + (int) atol(_rslvdValue))
                                    .append(")")
                                    .toString());
                    break;

                case BINARY:
                    curr = wrs.getBinaryValue(_keyRoot,
                                              _rslvdKey,
                                              _rslvdValueName);
                    action = hexToBin(_rslvdValue);
                    // add the bytes and write the result
                    byte[] valBuf = new byte[curr.length + action.length];
                    int clen = curr.length;
                    int alen = action.length;
                    int i;
                    int j;
                    if (doPrepend)
                    {   for (i = 0; i < alen; i++) {
                            valBuf[i] = action[i];
                        }
                        for (j = 0; j < clen; j++) {
                            valBuf[i] = curr[j];
                            i++;
                        }
                    }
                    else
                    {   for (i = 0; i < clen; i++) {
                            valBuf[i] = curr[i];
                        }
                        for (j = 0; j < alen; j++) {
                            valBuf[i] = action[j];
                            i++;
                        }
                    }
                    wrs.setBinaryValue(_keyRoot,
                                       _rslvdKey,
                                       _rslvdValueName,
                                       valBuf);
                    _log.debug(new StringBuffer("setBinaryValue(")
                                    .append(rootToString(_keyRoot))
                                    .append(", ")
                                    .append(_rslvdKey)
                                    .append(", ")
                                    .append(_rslvdValueName)
                                    .append(", (")
                                    .append(binToHex(valBuf))
                                    .append("))")
                                    .toString());
                    break;
            }
        }
        catch (ServiceException e)
        {   if (doPrepend) {
                // The error key names the direction of the action that failed.
                actionError("reg_prepend_val_fail", e);
            } else {
                actionError("reg_append_val_fail", e);
            }
        }
    }
    ///////////////////////////////////////////////////////////////////////////


    public void uninstall(ProductActionSupport support) throws ProductException
    {
        ///////////////////////////////////////////////////////////////////////
        // initialize '_log' if this method was called without it.
        ///////////////////////////////////////////////////////////////////////
        if (_log == null) {
            _log = Category.getInstance("W32RegistryAction");
        }
        if (ENABLED) {
            _log.debug("Registry Actions ENABLED: " + ENABLED);
        }
        ///////////////////////////////////////////////////////////////////////

        if (!getRegSvc()) {
            // Uninstall fails the same way install does when the registry service cannot be
            // obtained.
            throw (
                new ProductException(
                    601,
                    SISResourceGetter.getString("reg_no_reg_svc")
                )
            );
        }

        // initialize strings
        resolveStrings();
        // The state object is rebuilt at the same path that install used. uninstallAction receives
        // this action with its resolved fields already set, which processUninstall and the removal
        // helpers depend on.
        _state = new W32RegistryState(this, getStatePath());

        // see if we can uninstall this action
        _state.uninstallAction(this);
    }

    /**
     * Undoes one action's value change using the resolved fields. SET and DELETE_VALUE both delete
     * the value, APPEND and PREPEND remove their own contribution, and DELETE_KEY does nothing.
     */
    public void processUninstall()
    {
        if (!getRegSvc()) {
            return;
        }

        switch(_action)
        {   case SET:
                processDeleteValue();
                break;

            case APPEND:
            case PREPEND:
                processUiConcatValue();
                break;

            case DELETE_VALUE:
                processDeleteValue();
                break;

            case DELETE_KEY:
                break;
        }
    }

    private void processUiConcatValue()
    {
        boolean doPrepend = (_action == PREPEND);

        try
        {   if (!wrs.keyExists(_keyRoot, _rslvdKey)) {
                // Once the key is gone, there is nothing left to take the contribution out of.
                return;
            }

            String newstr;
            switch(_type)
            {   case STRING:
                    String curstr = wrs.getStringValue(_keyRoot,
                                                       _rslvdKey,
                                                       _rslvdValueName,
                                                       true);
                    // Removes only the first occurrence of the action's text. "C:\\a;C:\\b" minus
                    // ";C:\\b" gives "C:\\a". If the text is absent, the value is not rewritten.
                    int index = curstr.indexOf(_rslvdValue);
                    if (index >= 0) {
                        newstr = new StringBuffer(curstr.substring(0, index))
                            .append(curstr.substring(index + _rslvdValue.length()))
                            .toString();
                        wrs.setStringValue(_keyRoot,
                                           _rslvdKey,
                                           _rslvdValueName,
                                           isRegExpandSz(),
                                           newstr);
                        _log.debug(
                            new StringBuffer("setStringValue(")
                                .append(rootToString(_keyRoot))
                                .append(", ")
                                .append(_rslvdKey)
                                .append(", ")
                                .append(_rslvdValueName)
                                .append(",")
                                .append(isRegExpandSz())
                                .append(", ")
                                .append(newstr)
                                .append(")")
                                .toString());
                    }
                    break;

                case INTEGER:
                    // Mirrors the addition in processConcatValue: a current value of 8 with action
                    // value "3" is restored to 5.
                    int val = wrs.get32BitValue(_keyRoot,
                                                _rslvdKey,
                                                _rslvdValueName);
                    wrs.set32BitValue(_keyRoot,
                                      _rslvdKey,
                                      _rslvdValueName,
                                      val - (int) atol(_rslvdValue));
                    _log.debug(
                        new StringBuffer("set32BitValue(")
                            .append(rootToString(_keyRoot))
                            .append(", ")
                            .append(_rslvdKey)
                            .append(", ")
                            .append(_rslvdValueName)
                            .append(", ")
                            .append(val - (int) atol(_rslvdValue))
                            .append(")")
                            .toString());
                    break;
            }
        }
        catch (ServiceException e)
        {   if (doPrepend) {
                actionError("reg_prepend_val_fail", e);
            } else {
                actionError("reg_append_val_fail", e);
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    public static long atol(String str)
    {
        // check for hex values that begin with '0x'
        str = str.toUpperCase().trim();
        // Text starting with "0x" in either case is read as hex: "0x1F" gives 31. Hex that does
        // not fit a signed long, such as 17 F digits, gives 0.
        if (str.startsWith("0X")) {
            // hex values that don't fit into a long yield 0
            try   { return Long.parseLong(str.substring(2), 16); }
            catch (NumberFormatException nfe)
            { return (long) 0; }
        }

        //
        int  sign = 1;
        int  i    = 0;
        long val;
        int  len  = str.length();

        // check for bogus cases
        if (len == 0) {
            return (long) 0;
        }

        // The sign flag holds 1 for positive and 0 for negative. A leading '+' or '-' is consumed
        // before the digits.
        if (str.charAt(i) == '+') {
            sign = 1;
            i++;
        } else if (str.charAt(i) == '-') {
            sign = 0;
            i++;
        }

        int digStrStart = i;
        // Only the leading run of decimal digits counts, so anything after it is ignored. "-42ABC"
        // reads as 42 and then becomes -42.
        for (; i < len && Character.isDigit(str.charAt(i)); i++) {
            // nothing
        }

        // An empty digit run, as in "+" or "ABC", or one too long for a long, makes parseLong
        // throw, and the result is 0.
        try   { val = Long.parseLong(str.substring(digStrStart, i)); }
        catch (NumberFormatException nfe)
        { val = (long) 0; }

        if (sign == 0) {
            val = -val;
        }


        return val;
    }
    ///////////////////////////////////////////////////////////////////////////

    ///////////////////////////////////////////////////////////////////////////
    public static byte[] hexToBin( String hex )
    {
        // hex (upper case)
        hex = hex.toUpperCase();

        // tokenize the hex and split it into two-hex-value strings
        StringTokenizer st = new StringTokenizer(hex);
        // Whitespace separates tokens, and each token is split into one- or two-character pieces,
        // each of which becomes one byte.
        int    sz = st.countTokens();
        Vector vb = new Vector(10);
        for (int j = 0; j < sz; j++)      // tokens
        {
            String s = st.nextToken();

            // remove '0x' if any
            if (s.startsWith("0X")) {
                s = s.substring(2);
            }

            // split out the hex values
            while (s.length() > 0)
            {   // handle odd length
                // An odd-length token gives up its first character as a single nibble, and the
                // rest splits evenly. "AB3" gives "A" and "B3", and "0x1 AB3" gives the bytes {01,
                // 0A, B3}.
                int length = (s.length() % 2 != 0) ? 1 : 2;
                vb.addElement(s.substring(0, length));
                s = s.substring(length);
            }
        }

        // convert the hex string Vector into a byte[]
        byte[] value = new byte[vb.size()];
        for (int i = 0; i < value.length; i++)
        {   String bigHex = (String) vb.elementAt(i);
            char chLow;
            char chHigh;
            // check for an odd string (have only one hex char)
            if (bigHex.length() == 1) {
                chHigh = '0';
                chLow  = bigHex.charAt(0);
            } else {
                chHigh = bigHex.charAt(0);
                chLow  = bigHex.charAt(1);
            }
            value[i] =0;
            // Shift binds tighter than OR, so the high nibble moves up four bits before the low
            // one joins it. "B3" gives 11 << 4 | 3, which is 179, stored as the signed byte -77.
            value[i] = (byte) (((HEX.indexOf(chHigh) << 4 | HEX.indexOf(chLow)) & 0xff));
        }

        return value;
    }
    ///////////////////////////////////////////////////////////////////////////

    ///////////////////////////////////////////////////////////////////////////
    public static String binToHex( byte[] b )
    {
        String ret = "";
        for (int i = 0; i < b.length; i++ )
        {   int value = b[i] & 255;
            // Each byte adds a space and two upper-case digits, so {0x0A, 0xFF} gives " 0A FF"
            // with a leading space, and an empty array gives "". isRegValueSame depends on this
            // fixed format.
            ret = new StringBuffer(ret)
                            .append(" ")
                            .append(HEX.charAt((value >> 4) & 15))
                            .append(HEX.charAt(value & 15))
                            .toString();
        }
        return ret;
    }
    ///////////////////////////////////////////////////////////////////////////

    ///////////////////////////////////////////////////////////////////////////
    public static boolean isValidHex(String hex)
    {
        // uppercase
        hex = hex.toUpperCase().trim();

        // remove '0x' if any
        if (hex.startsWith("0X")) {
            // One optional "0x" prefix is dropped. "0x1F" checks "1F" and passes, while "0x1G"
            // fails on 'G'.
            hex = hex.substring(2);
        }

        int len = hex.length();
        int i;
        for (i = 0; i < len; i++) {
            if (HEX.indexOf(hex.charAt(i)) < 0) {
                return false;
            }
        }

        // An empty string, including a bare "0x", has no bad character and so counts as valid hex.
        return true;
    }

    /**
     * Validates a resolved value for a type. A blank value is never valid. INTEGER accepts up to
     * 10 characters of hex, or a decimal up to MAX_DWORD. BINARY requires every token to
     * be hex. STRING and other types accept anything non-blank.
     */
    public static boolean isValueValid(String val, int type)
    {
        // trim and uppercase
        val = val.toUpperCase().trim();

        // check blank case
        if (val.length() == 0) {
            return false;
        }

        if (type == INTEGER) {
            // negative values are invalid; short hex values are valid
            if (val.charAt(0) == '-') {
                return false;
            }
            // 10 characters covers "0X" plus 8 hex digits, for example "0XFFFFFFFF". Digit-only
            // strings pass here only up to MAX_DWORD.
            if (val.length() <= 10 && isValidHex(val) && atol(val) <= atol(MAX_DWORD)) {
                // "0x1F" passes here: it is 4 characters, valid hex, and 31 is within MAX_DWORD.
                // "4294967296" is valid hex, but its decimal value is above the maximum, so it
                // goes on to the checks below.
                return true;
            }

            // remove any leading zeroes
            while (val.length() > 1 && val.charAt(0) == '0') {
                // Stripping zeros lets longer inputs through. "00004294967295" fails the length
                // test above, but after stripping it is "4294967295", which matches MAX_DWORD and
                // is accepted.
                val = val.substring(1);
            }

            // if longer than the maximum dword value, it's invalid
            int len = val.length();
            // An eleven-digit value, such as "99999999999" after stripping, is longer than
            // MAX_DWORD and must be larger.
            if (len > MAX_DWORD.length()) {
                return false;
            }

            // otherwise compare against the maximum dword value
            if (val.compareTo(MAX_DWORD) > 0) {
                // For values of the same length, comparing characters is the same as comparing
                // numbers. "4294967296" sorts after "4294967295" and is rejected.
                return false;
            }
        } else if (type == BINARY) {
            // every token must be valid hex
            StringTokenizer st = new StringTokenizer(val);
            // Tokens are split on whitespace as in hexToBin. "0A FF" passes, and "0A ZZ" fails on
            // its second token.
            int len = st.countTokens();
            for (int i = 0; i < len; i++) {
                val = st.nextToken();
                if (!isValidHex(val)) {
                    return false;
                }
            }
        }


        return true;
    }

    ///////////////////////////////////////////////////////////////////////////
    public void actionError(String msg, Exception e)
    {
        // A null or empty key gives just the property dump. Any other key is looked up in the
        // resource bundle, so callers pass bundle keys, not finished text.
        if (msg == null || msg.length() == 0) {
            msg = "";
        } else {
            msg = SISResourceGetter.getString(msg);
        }
        // Every error carries the resolved root, key, value name, value, type and action, so a
        // logged failure shows which registry change it came from.
        msg += "\n" + propsToString();
        if (e != null) {
            msg += "\n\n\t" + e.getMessage();
        }
        _log.error(msg);
    }

    ///////////////////////////////////////////////////////////////////////////
    public void Error(String msg, Exception e)
    {
        if (msg == null || msg.length() == 0) {
            msg = "";
        } else {
            // Unlike actionError, the message is used as given, with no bundle lookup and no
            // property dump.
            msg = msg + "\n\t" + "\n\n\t" + e.getMessage();
        }
        _log.error(msg);
    }
    ///////////////////////////////////////////////////////////////////////////

    ///////////////////////////////////////////////////////////////////////////
    public void propTrace(String msg)
    {
        if (msg == null || msg.length() == 0) {
            msg = "";
        }
        // Logs at debug level, with the same property dump that actionError adds to its errors.
        _log.debug(msg + "\n" + propsToString());
    }
    ///////////////////////////////////////////////////////////////////////////

    ///////////////////////////////////////////////////////////////////////////
    private void traceKeyExists(String label, int keyRoot, String key)
    {
        String tmp;

        if (label == null) {
            tmp = "";
        } else {
            tmp = new StringBuffer("(").append(label).append(")").toString();
        }
        // A failed lookup is logged at fatal level and reported as false, so the trace line never
        // throws. It is used only for debug output in checkKey.
        boolean keyExists = true;
        try
        {   keyExists = wrs.keyExists(keyRoot, key); }
        catch (ServiceException e)
        {
            _log.fatal("reg_key_exists_fail");
            keyExists = false;
        }
        _log.debug(
                new StringBuffer(tmp)
                    .append("wrs.keyExists(").append(rootToString(keyRoot))
                    .append(", ").append(key).append(") = ").append(keyExists)
                    .toString());
    }
    ///////////////////////////////////////////////////////////////////////////

    ///////////////////////////////////////////////////////////////////////////
    public static String rootToString(int root)
    {
        // Codes outside 1 to 5 return null, which then appears as "null" in the log lines that
        // call this.
        String str = null;
        switch (root)
        {   case 1:
                str = "HKEY_CLASSES_ROOT";
                break;
            case 3:
                str = "HKEY_CURRENT_USER";
                break;
            case 4:
                str = "HKEY_LOCAL_MACHINE";
                break;
            case 5:
                str = "HKEY_USERS";
                break;
            case 2:
                str = "HKEY_CURRENT_CONFIG";
                break;
        }

        return str;
    }
    ///////////////////////////////////////////////////////////////////////////

    ///////////////////////////////////////////////////////////////////////////
    public static int stringToRoot( String root )
    {
        // The inverse of rootToString. The match is exact and case-sensitive, and any other name
        // gives UNKNOWN (0), which rootToString maps to null.
        if (root.compareTo("HKEY_CLASSES_ROOT") == 0) {
            return 1;
        }

        if (root.compareTo("HKEY_CURRENT_USER") == 0) {
            return 3;
        }

        if (root.compareTo("HKEY_LOCAL_MACHINE") == 0) {
            return 4;
        }

        if (root.compareTo("HKEY_USERS") == 0) {
            return 5;
        }

        if (root.compareTo("HKEY_CURRENT_CONFIG") == 0) {
            return 2;
        }

        return UNKNOWN;
    }
    ///////////////////////////////////////////////////////////////////////////

    ///////////////////////////////////////////////////////////////////////////
    private String propsToString()
    {
        String tmpStr = _rslvdValueName;
        if (tmpStr == null || tmpStr.length() == 0) {
            tmpStr = DEFAULT_NAME;
        }

        StringBuffer sb = new StringBuffer(200);
        // Produces one labelled line per property, with the labels taken from the resource bundle.
        // An empty value name is shown as "(Default)".
        sb
        .append("\t  ").append(SISResourceGetter.getString("reg_lbl_keyroot"))
                .append(": ").append(rootToString(_keyRoot)).append("\n\t")
        .append("\t       ").append(SISResourceGetter.getString("reg_lbl_key"))
                .append(": ").append(_rslvdKey).append("\n\t")
        .append("\t")
                .append(SISResourceGetter.getString("reg_lbl_val_name"))
                .append(": ").append(tmpStr).append("\n\t")
        .append("\t     ").append(SISResourceGetter.getString("reg_lbl_val"))
                .append(": ").append(_rslvdValue).append("\n\t")
        .append("\t      ").append(SISResourceGetter.getString("reg_lbl_type"))
                .append(": ").append(typeToString(_type)).append("\n\t")
        .append("\t    ").append(SISResourceGetter.getString("reg_lbl_action"))
                .append(": ").append(actionToString(_action));

        return sb.toString();
    }
    ///////////////////////////////////////////////////////////////////////////

    ///////////////////////////////////////////////////////////////////////////
    public static String actionToString(int action)
    {
        switch(action)
        {   case APPEND:
                return SISResourceGetter.getString("reg_action_app_val");
            case DELETE_KEY:
                return SISResourceGetter.getString("reg_action_del_key");
            case DELETE_VALUE:
                return SISResourceGetter.getString("reg_action_del_val");
            case PREPEND:
                return SISResourceGetter.getString("reg_action_prep_val");
            case SET:
                return SISResourceGetter.getString("reg_action_set_val");
            case ADD_KEY:
                return SISResourceGetter.getString("reg_action_add_key");
        }

        // An unrecognised action code is shown as "?" instead of failing.
        return "?";
    }
    ///////////////////////////////////////////////////////////////////////////

    ///////////////////////////////////////////////////////////////////////////
    public static String typeToString(int type)
    {
        switch(type)
        {   case STRING:
                return SISResourceGetter.getString("reg_type_string");
            case INTEGER:
                return SISResourceGetter.getString("reg_type_int");
            case BINARY:
                return SISResourceGetter.getString("reg_type_bin");
        }

        // Only the three writable types have labels. UNKNOWN, UNDEF and any other code show as
        // "?".
        return "?";
    }
    ///////////////////////////////////////////////////////////////////////////

    ///////////////////////////////////////////////////////////////////////////
    public final String rslvString( String s ) { return resolveString(s); }
    ///////////////////////////////////////////////////////////////////////////

    ///////////////////////////////////////////////////////////////////////////
    private void resolveStrings()
    {
        // Each raw field goes through the inherited resolveString, so the setters may hold
        // unresolved text.
        _rslvdValueName = resolveString(_valueName);
        // "(Default)" in any case, for example "(default)", becomes "", which the service receives
        // as the unnamed default value.
        if (   _rslvdValueName != null
            && _rslvdValueName.compareToIgnoreCase(DEFAULT_NAME) == 0 )
        {
            _rslvdValueName = "";
        }
        _rslvdValue     = resolveString(_value);
        // Forward slashes are accepted in keys. "SOFTWARE/Foo/Bar" becomes "SOFTWARE\\Foo\\Bar",
        // the form that checkKey and processDeleteKey split on.
        _rslvdKey       = resolveString(_key).replace('/', '\\');
    }
    ///////////////////////////////////////////////////////////////////////////

    ///////////////////////////////////////////////////////////////////////////
    public static boolean valueNameExists( Win32RegistryService rs,
                                           int keyRoot,
                                           String key,
                                           String valueName )
    {
        // A service error counts as "does not exist". In install this skips the conflict check,
        // and a delete becomes a no-op.
        boolean exists = true;
        try
        {   exists = rs.valueExists(keyRoot, key, valueName); }
        catch (ServiceException e)
        {
            exists = false;
        }

        return exists;
    }
    ///////////////////////////////////////////////////////////////////////////

    ///////////////////////////////////////////////////////////////////////////
    public int getRegType()
    {
        int ret = UNKNOWN;
        try
        {   // registry data type: 1/2 = string, 3 = binary, 4 = dword
            // Both string kinds map to STRING, so REG_SZ and REG_EXPAND_SZ never conflict with a
            // STRING action. Any other registry type keeps UNKNOWN (0), which install reports as a
            // type conflict.
            switch(wrs.getValueType(_keyRoot, _rslvdKey, _rslvdValueName))
            {   case 3:
                    ret = BINARY;
                    break;
                case 4:
                    ret = INTEGER;
                    break;
                case 2:
                case 1:
                    ret = STRING;
                    break;
            }
        }
        catch (ServiceException e)
        {
            // UNDEF, not UNKNOWN, marks a failed lookup, so install can tell "unreadable" apart
            // from "unsupported type".
            ret = UNDEF;
            _log.debug(
                    new StringBuffer("Registry get data type failed: \n")
                            .append(e.getMessage())
                            .toString());
        }
        _log.debug(
            new StringBuffer("getRegType = ")
                .append(ret)
                .toString());

        return ret;
    }

    public boolean isRegExpandSz()
    {
        // Type 2 is REG_EXPAND_SZ. Checking the existing value keeps a SET or concatenation from
        // turning an expandable string into a plain one. A missing value or any service error
        // gives false.
        try
        {   if (wrs.getValueType( _keyRoot, _rslvdKey, _rslvdValueName )
                    == 2)
            {   return true; }
        }
        catch (ServiceException e) {}

        return false;
    }
    ///////////////////////////////////////////////////////////////////////////

    ///////////////////////////////////////////////////////////////////////////
    private boolean isRegValueSame()
    {
        // Starts as false, so a service error, or a type with no case below, counts as "different"
        // and install stops with a value conflict.
        boolean ret = false;

        try
        {   switch (_type)
            {   case STRING:
                    String crntVal;
                    crntVal = wrs.getStringValue(_keyRoot,
                                                 _rslvdKey,
                                                 _rslvdValueName,
                                                 true);
                    _log.debug("crntVal: " + crntVal);
                    // The comparison is exact and case-sensitive. "C:\\App" and "c:\\app" are
                    // treated as different.
                    ret = (crntVal.compareTo(_rslvdValue) == 0);
                    break;

                case INTEGER:
                    int intVal = wrs.get32BitValue(_keyRoot,
                                                   _rslvdKey,
                                                   _rslvdValueName);
                    // Both sides are compared as 32-bit ints, so a stored 0xFFFFFFFF matches the
                    // configured "4294967295" or "0xFFFFFFFF".
                    ret = (intVal == (int) atol(_rslvdValue));
                    _log.debug(new StringBuffer("crntVal: ")
                            .append(intVal)
                            .toString());
                    break;

                case BINARY:
                    String binVal;
                    binVal = binToHex(wrs.getBinaryValue(_keyRoot,
                                                         _rslvdKey,
                                                         _rslvdValueName));
                    String confVal;
                    // Both sides go through the same hex form. A configured "0x0a ff" and "0AFF"
                    // both give " 0A FF", so formatting differences do not cause a conflict.
                    confVal = binToHex(hexToBin(_rslvdValue));
                    _log.debug(new StringBuffer("crntVal: ")
                            .append(binVal)
                            .toString());
                    ret = (binVal.compareTo(confVal) == 0);
                    break;
            }
        }
        catch (ServiceException e)
        {   actionError("reg_compare_value_fail", e); }

        _log.debug(new StringBuffer("isRegValueSame = ")
                .append(ret)
                .toString());
        return ret;
    }
    ///////////////////////////////////////////////////////////////////////////

    ///////////////////////////////////////////////////////////////////////////
    public boolean equals(Object o)
    {
        // Two actions are equal when they match on root and key, action, type, value name and
        // value. The other action's raw getters are compared with this action's resolved fields.
        if (!(o instanceof W32RegistryAction)) {
            return false;
        }
        W32RegistryAction a = (W32RegistryAction) o;
        if (!keyEquals(a)) {
            return false;
        }

        if (_action != a.getAction()) {
            return false;
        }
        if (_type != a.getType()) {
            return false;
        }

        // Null, empty and "(Default)" in any case all become "(Default)", the same form
        // getRslvdValueName returns, so the different spellings of the default name compare equal.
        String otherName = a.getValueName();
        if (otherName == null || otherName.length() == 0
                || otherName.equalsIgnoreCase(DEFAULT_NAME)) {
            otherName = DEFAULT_NAME;
        }
        if (!getRslvdValueName().equals(otherName)) {
            return false;
        }

        // A null resolved value equals only a null raw value on the other side.
        if (_rslvdValue == null ? a.getValue() != null : !_rslvdValue.equals(a.getValue())) {
            return false;
        }

        return true;
    }

    public boolean keyEquals( W32RegistryAction a )
    {
        // Compares the root code and then this action's resolved key against the other action's
        // raw key string.
        if (_keyRoot != a.getKeyRoot()) {
            return false;
        }

        if (_rslvdKey == null ? a.getKey() != null : !_rslvdKey.equals(a.getKey())) {
            return false;
        }

        return true;
    }
    ///////////////////////////////////////////////////////////////////////////


    ///////////////////////////////////////////////////////////////////////////
    private boolean getRegSvc()
    {
        // After one successful lookup the static field short-circuits every later call. A failure
        // is logged and leaves the field null, so the next call tries again.
        if (wrs != null) {
            return true;
        }

        // try to get the registry service.
        try
        {   wrs = (Win32RegistryService) getService("win32RegistryService"); }
        catch (ServiceException e)
        {   actionError("reg_no_reg_svc", e);
            return false;
        }


        return true;
    }
    ///////////////////////////////////////////////////////////////////////////

    ///////////////////////////////////////////////////////////////////////////
    private String getStatePath()
    {
        String stPath = "";

        // The state location is the resolved "$D(os_main)" string, the same for every instance, so
        // all actions share one place for registry state.
        return resolveString("$D(os_main)");
    }
    ///////////////////////////////////////////////////////////////////////////

}
