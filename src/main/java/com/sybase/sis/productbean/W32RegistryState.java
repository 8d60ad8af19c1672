package com.sybase.sis.productbean;

import com.sybase.sis.lang.SISResourceGetter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.log4j.Category;

/**
 *
 * This class implements the W32 registry state manager
 *
 *
 */
public class W32RegistryState {
	
	/**
	 * Maps each key name from makeKeyName to its KeyInfo. It is null whenever state is not in
	 * memory: before the first load and after every save.
	 */
	private Hashtable _actions = null;
	/**
	 * One logger shared by all instances and by the static debug helper.
	 */
	private static Category _log = Category.getInstance("W32RegistryState");
	/**
	 * The state file lives in _fileDir under this fixed name.
	 */
	private static final String REGSTATEFILE = "W32RegistryState.dat";
	private W32RegistryAction _regAction;
	/**
	 * The next creation sequence number. installAction hands out the current value and then
	 * increments it, so KeyInfos are numbered in the order they were recorded. It is persisted
	 * across runs through SEQNBRKEY.
	 */
	private int _maxSeqNbr = 0;
    /**
     * A reserved entry, stored in the same table as the keys but only while the file is written.
     * loadState strips it again, so at other times every value in _actions is a KeyInfo.
     */
    private static final String SEQNBRKEY = "HighestSequenceNumber";
    private String _fileDir;


    /**
     * Nothing is read here. The state file is loaded lazily on the first call that needs it.
     */
    public W32RegistryState(W32RegistryAction regAction, String fileDir) {
		_regAction = regAction;
		_log.debug("State file in: " + fileDir);
		_fileDir = fileDir;
	}

	/**
	 * Reads the table from disk only if nothing is in memory. A missing file yields an empty
	 * table. On a read failure the error goes to _regAction, and _actions keeps whatever it held;
	 * while it is null the public calls change and report nothing.
	 */
	private void loadState(){
		File f = new File(_fileDir,REGSTATEFILE);
		String errTag = SISResourceGetter.getString("reg_state_load_tag");

		// is it loaded yet
		if (_actions != null){
			// An already loaded table is never overwritten by the file.
			return;
		}

		// skip if no file yet
		if (f.exists()){
			try{
				FileInputStream fis = new FileInputStream(f);
				ObjectInputStream ois = new ObjectInputStream(fis);
				_actions = (Hashtable)ois.readObject();
				ois.close(); fis.close();
			}
			catch (ClassNotFoundException e){
				_regAction.Error(errTag, e);
			}
			catch (InvalidClassException e){
				_regAction.Error(errTag, e);
			}
			catch (StreamCorruptedException e){
				_regAction.Error(errTag, e);
			}
			catch (OptionalDataException e){
				_regAction.Error(errTag, e);
			}
			catch (IOException e){
				_regAction.Error(errTag, e);
			}
            
            // get the sequence number
            Integer I = (_actions == null) ? null : (Integer)_actions.get(SEQNBRKEY);
            if (I != null){
                _maxSeqNbr = I.intValue();
                // Removed so dump, processRegistryDeletes and keyExists see only key entries.
                _actions.remove(SEQNBRKEY);
            }
		}
		else{
			// no state file yet, start with an empty table
			_actions = new Hashtable(20);
		}

		dump("Loaded State");
	}

	/**
	 * Writes the table with the sequence number added, then drops it from memory. The next public
	 * call then reloads from the file. A null table means nothing was loaded or changed, and
	 * nothing is written.
	 */
	private void saveState(){
		String errTag = SISResourceGetter.getString("reg_state_save_tag");

		if (_actions == null){
			return;
		}

		File f = null;
		File d = new File(_fileDir);
		if (!d.isDirectory()){
			// Creates the last directory level only. A missing parent directory makes the open
			// below fail, and that failure is reported through _regAction.
			d.mkdir();
		}

		f = new File(_fileDir,REGSTATEFILE);

		// Dumped before the sequence entry is added, because dump casts every value to KeyInfo.
		dump("Saved State");
		_actions.put(SEQNBRKEY, new Integer(_maxSeqNbr));

		try{
			FileOutputStream fos = new FileOutputStream(f);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(_actions);
			oos.close(); fos.close();
			_actions = null;
		}
		catch (FileNotFoundException e){
			_regAction.Error(errTag, e);
		}
		catch (InvalidClassException e){
			_regAction.Error(errTag, e);
		}
		catch (NotSerializableException e){
			_regAction.Error(errTag, e);
		}
		catch (IOException e){
			_regAction.Error(errTag, e);
		}

		// need to dump state in order to reload automatically when needed.
		_actions = null;
	}

    /**
     * Remember this
     *
     * @param regAction the W32RegistryAction to add to the state table
     * @param rslvdKey passed in separately in order to force the key being inserted
     * 		to be exact (i.e. not possibly have an expanded environment variable)
     * @param keyCreated true if Installer creates the primary key of the add
     */
    public void installAction(W32RegistryAction regAction, String rslvdKey,
    						boolean keyCreated){
    	// The key, name and value are read before the empty-key check. An empty or null key
    	// records nothing.
    	int ky = regAction.getKeyRoot();
    	String key = (rslvdKey == null) ? regAction.getRslvdKey() : rslvdKey;
    	String vn = regAction.getRslvdValueName();
    	String keyName = makeKeyName(ky, key);
    	int action = regAction.getAction();
    	int type = regAction.getType();
    	String value = regAction.getRslvdValue();

    	// Only a non-empty key can be recorded; the root itself is never tracked.
    	if (key == null || key.length() == 0){
    		return;
    	}
        
        // load up state at last possible moment
        loadState();
        if (_actions == null){
            return;
        }

		regAction.propTrace("installAction on:");

		// remove key
		if (action == 6){
			// look for the key name existing
			// special case for delete key because first action on key
			if (_actions.containsKey(keyName)){
				// remove now because next add wants to be tracked
				_actions.remove(keyName);
				saveState();
				return;
			}
			else{
				_log.debug("Key not present, not removed");
			}
		}

        // see if this is a brand new key or an additional value; an added key is counted as its
        // (Default) value with action 5
        if (keyNameExists(ky, key, vn)){
			// look at this action in detail
			sanitize(regAction);
        }
        else{
            // retrieve key
            KeyInfo keyInfo = (KeyInfo)_actions.get(keyName);
            if (keyInfo == null){
               // A key first seen through a value records keyCreated from the caller.
               keyInfo = new KeyInfo(ky, key, _maxSeqNbr++, keyCreated);
               _actions.put(keyName, keyInfo);
            }

            // add the value
			if (rslvdKey == null){
				keyInfo.addValue(vn, value, action, type);
			}

        }
		saveState();

    }

    public void uninstallAction(W32RegistryAction regAction){
    	int ky = regAction.getKeyRoot();
    	String key = regAction.getRslvdKey();
    	String value = regAction.getRslvdValue();
		String vn = regAction.getRslvdValueName();
        int action = regAction.getAction();
    	String keyName = null;
    	KeyInfo keyInfo = null;
    	Vector values = null;

		keyName = makeKeyName(ky, key);

		regAction.propTrace("uninstallAction on:");

    	if (key == null || key.length() == 0){
            _log.warn("Root key cannot be removed, exiting\n" + W32RegistryAction.rootToString(ky));
    		return;
    	}

		// Only actions flagged as installed are undone. An empty key is refused before this check.
		if (!regAction.isInstalled()){
			regAction.propTrace("Action not installed, exiting");
			return;
		}

        // load up state at last possible moment
        loadState();
        if (_actions == null){
            return;
        }

        // retrieve key
        keyInfo = (KeyInfo)_actions.get(keyName);
        if (keyInfo == null){
            regAction.actionError("reg_state_not_in_state", null);
            return;
        }

        // decrement use count on key
        values = keyInfo.getValueActions(vn);
        int nbrvals = values.size();
        for (int i=0; i < nbrvals; i++){
            ValueAction v = (ValueAction)values.elementAt(i);
            // Matching is by value string. Every entry with that value is affected, not just the
            // first.
            if (value.equals(v.getValue())){
            	// Actions 1 and 5 release one use. Actions 2 and 3 release all uses at once, so
            	// the value becomes removable.
            	if (action == 1 || action == 5){
            		v .decCount();
            	}
            	if ((action == 2) ||
            		(action == 3) ){
            		v.setCount(0);
           		}
            }
        }

        // check for uninstall cleanup of totally unneeded keys
        processRegistryDeletes();

		saveState();
    }

    public final boolean keyNameExists(int k, String sub, String value){

		boolean bRC = (getKeyNameValues(k, sub, value) != null);
        _log.debug("keyNameExists: " + bRC);
        return bRC;
	}

    /**
     * Loads state as a side effect.
     */
    public final boolean keyExists(int k, String sub){
        loadState();
        if (_actions == null){
            return false;
        }
		String keyName = makeKeyName(k, sub);
        boolean bRC = _actions.containsKey(keyName);
		_log.debug("_state.keyExists("+keyName+")="+bRC);
		return bRC;
	}

    public Vector getKeyNameValues(int k, String sub, String value){
        loadState();
        if (_actions == null){
            return null;
        }
        String keyName = makeKeyName(k, sub);
        KeyInfo keyInfo = (KeyInfo)_actions.get(keyName);
        // Null means either the key or the value name is untracked. A non-null result is the live
        // Vector held by KeyInfo.
        if ((keyInfo != null) && keyInfo.valueNameExists(value)){
            return keyInfo.getValueActions(value);
        }
        else{
            return null;
        }
    }

	/**
	 * Builds the table key as backslash, root name, backslash, subkey. For example, root string
	 * "R" and subkey "A\B" give "\R\A\B". processRegistryDeletes splits on the second backslash,
	 * so the root name must not contain one.
	 */
	protected final static String makeKeyName(int k, String sub){
        return "\\" + W32RegistryAction.rootToString(k) + "\\" + sub;
    }

	/**
	 * Does nothing unless debug logging is on. It can be called while _actions is null.
	 */
	public void dump(String msg){
		if (!_log.isDebugEnabled()){
			return;
		}

		if (msg != null && msg.length() > 0){
			_log.debug(msg);
			_log.debug("_maxSeqNbr = " + _maxSeqNbr);
		}

		if ((_actions == null) || (_actions.size() == 0)){
			_log.debug("Hashtable is empty");
		}
		else{
            Enumeration k = _actions.elements();

            // display each Hashentry
			while (k.hasMoreElements()) {
				KeyInfo keyInfo = (KeyInfo)k.nextElement();
				_log.debug(keyInfo.toString());
			}
		}
	}

	/**
	 * Uninstalls values whose use count has dropped to zero and collects
	 * them, together with created keys that hold no values, as possible
	 * deletes. Values still in use go to a keep list. Created keys are
	 * then deleted, newest first, when they cover a possible delete and
	 * nothing on the keep list.
	 */
	private void processRegistryDeletes(){
		// Created KeyInfos, kept in ascending sequence order by insertCreate.
		Vector createOrder = new Vector(_actions.size());
		Vector definiteDelete = new Vector(5);
		Vector definiteKeep = new Vector(5);
		// An alias, not a copy. A removal from definiteDelete also removes the entry from the
		// possible deletes.
		Vector psbleDelete = definiteDelete;		// easier to read
		Enumeration k = _actions.keys();

   		while ( k.hasMoreElements()){
   			// process the key
   			String keyName = (String)k.nextElement();
			KeyInfo keyInfo = (KeyInfo)_actions.get(keyName);
			// Splits "\R\A\B" at the backslash found from index 1 (index 2), giving root "R" and
			// key "A\B".
			int idx = keyName.indexOf("\\", 1);
			int ky = W32RegistryAction.stringToRoot(keyName.substring(1,idx));
			String key = keyName.substring(idx+1);
			Enumeration vn = keyInfo.names();
   			W32RegistryAction regAction = null;

			// add to creation order list
			if (keyInfo.keyCreated() ){
				_log.debug("Add '"+ keyName + "' to creates");
				insertCreate( createOrder, keyInfo );
			}

   			// created key without values: the key itself may be removed
   			if (! vn.hasMoreElements()){
   				if ( keyInfo.keyCreated() ){
   					regAction = new W32RegistryAction(ky, key, "", "",
   									6, 0);
					if ( !psbleDelete.contains( regAction ) ){
	   					psbleDelete.add(regAction);
	   					_log.debug("Added '"+ keyName + "' to psbleDeletes");
	   				}
   				}
   			}

			while (vn.hasMoreElements()){
    			// process the value info
				String name = (String)vn.nextElement();
   				Vector vvals = keyInfo.getValueActions(name);
   				int size = vvals.size();
				ValueAction vAction;

				// named value without any value actions
   				if (size == 0){
					regAction = new W32RegistryAction(ky, key, name, "",
												4, 0 );
					// A name with no value actions is uninstalled even when its key was not
					// created here. It is listed for deletion only when the key was created.
					regAction.processUninstall();
					if ( ! psbleDelete.contains( regAction ) && keyInfo.keyCreated() ){
						psbleDelete.add(regAction);
						_log.debug("Added '"+ keyName + ":" + name + "' to psbleDeletes");
					}
				}
				else{
					for (int i = 0; i < size; i++){
						// could be multi-valued or single valued duplicates
						vAction = (ValueAction)vvals.elementAt(i);
						regAction = new W32RegistryAction(ky, key, name,
											vAction.getValue(),
											vAction.getAction(),
											vAction.getType());

						// values must be removed
						if (vAction.getCount() == 0){

							// Uninstalled as soon as the count reaches zero, before any key-level
							// decision.
							regAction.processUninstall();

							keyInfo.removeValueAt(name, i--);

							// reset size of vector
							size = vvals.size();

							// add to possible delete list
							if ( !psbleDelete.contains(regAction) && keyInfo.keyCreated()){
								psbleDelete.add(regAction);
								_log.debug("Added '"+ regAction.getKey() + "' to psbleDeletes");
							}
						}
						else{
							// A value still in use takes its key off the possible delete list, by
							// key equality, and goes on the keep list.
							int pos = -1;
							boolean bFound = false;

							int nbrEntries = definiteDelete.size();
							for (pos = 0; pos < nbrEntries; pos++){
								bFound = regAction.keyEquals(
									(W32RegistryAction)definiteDelete.elementAt(pos));
								if (bFound){ break;	}
							}

							// remove from definite delete list
							if (bFound){
								definiteDelete.removeElementAt(pos);
							}

							// definitely keep by name only
							if (!definiteKeep.contains( regAction )){
								definiteKeep.add(regAction);
								_log.debug("Added '"+ regAction.getKey() + "' to keep list");
							}
						}
					}
				}
			}

        }	// end of while loop of keys

   		int nbrCreate = createOrder.size();

   		if (_log.isDebugEnabled()){
   			String table = "Create table dump:";
   			for (int index = 0; index < nbrCreate; index++){
   				int seq = ((KeyInfo)createOrder.elementAt( index )).getSequence();
   				table += " " + seq;
   			}
   			_log.debug(table);
   		}

		// not going to remove anything ? register no deletes and be done
		if (psbleDelete.size() <= 0){
			return;
		}

		Vector finalDelete = new Vector(5);
		Vector finalKeep = new Vector(5);
		boolean bDelete = false;

		int cnt = createOrder.size();

		// walk the created keys newest first
   		for (int index = cnt-1; index >= 0; index--){

   			KeyInfo keyInfo = (KeyInfo)createOrder.elementAt( index );
			int ky = keyInfo.getRoot();
			String key = keyInfo.getKey();
			String keyName = makeKeyName(ky, key);

			// check for key in delete list
			bDelete = false;
			// Prefix match: a key is deleted if a possible delete lies at or under it and no kept
			// entry does.
			if (startsWith(psbleDelete, keyName)){
				bDelete = true;
			}

			// check for key in keep list
			if (startsWith(definiteKeep, keyName)){
				bDelete = false;
			}

			if (bDelete){
				finalDelete.addElement( keyInfo );
				_log.debug("Added to finalDeletes: " + keyInfo.getKey());
			}
			else{
				finalKeep.addElement( keyInfo );
				_log.debug("Added to finalKeeps: " + keyInfo.getKey());
			}
   		}

		// finally, delete the keys; stop at the first one that holds a kept key
		cnt = finalDelete.size();
		bDelete = true;
   		// A reverse walk of finalDelete visits the oldest created key first. The break ends all
   		// further deletes, not only the current one.
   		for (int index = cnt-1; index >= 0; index--){
			bDelete = true;
   			KeyInfo keyInfo = (KeyInfo)finalDelete.elementAt( index );
			int ky = keyInfo.getRoot();
			String key = keyInfo.getKey();
			String keyName = makeKeyName(ky, key);
			if (startsWith(finalKeep, keyName)){
				bDelete = false;
				break;
			}
	 		if (bDelete){
	 			W32RegistryAction action = null;
	 			action = new W32RegistryAction(ky, key, "", "", 6, 0);
				action.processDeleteKey();
				keyName = makeKeyName(ky, key);
				// Removed from the table so the next save forgets the key.
				_actions.remove(keyName);
			}
		}
	}

	/**
	 * An insertion sort by sequence into an ascending list. With [1,4,7], inserting 5 appends it,
	 * shifts 7 up, and writes 5 at index 2, giving [1,4,5,7]. A sequence lower than all others
	 * lands at index 0. Equal sequences go after existing ones.
	 */
	private void insertCreate( Vector createOrder, KeyInfo insKeyInfo ){

		// KeyInfos report equals by their key name internals
		if (createOrder.contains(insKeyInfo)) {
			return;
		 }
		int insSeq = insKeyInfo.getSequence();
		int curSeq = 0;
		int index = 0;
		int cnt = createOrder.size();

		createOrder.addElement(insKeyInfo);
		if (cnt > 0) {
			// find the implied list insertion point
			for (int i = cnt - 1; i >= 0; i-- ){
				KeyInfo curKeyInfo = (KeyInfo)createOrder.elementAt( i );
				curSeq = curKeyInfo.getSequence();
				if (insSeq >= curSeq){
					// insert after this one
					index = i + 1;
					break;
				}
				else{
					// shift up list
					createOrder.setElementAt(curKeyInfo, i+1);
				}
			}
			createOrder.setElementAt(insKeyInfo, index);
		}
	}

	/**
	 * True if any listed KeyInfo or action key name begins with keyName. This makes entries under
	 * keyName count as matches. Lists may mix both element types.
	 */
	private boolean startsWith( Vector existingList, String keyName){
		boolean bStarts = false;

		// an empty name matches nothing
		if (keyName == null || keyName.length() == 0){
			return bStarts;
		}

		int cnt = existingList.size();
		KeyInfo keyInfo = null;
		W32RegistryAction action = null;
		String checkName = null;

   		for (int index = cnt-1; index >= 0; index--){

   			if (existingList.elementAt(index) instanceof KeyInfo){
	   			keyInfo = (KeyInfo)existingList.elementAt(index);
				int ky = keyInfo.getRoot();
				String key = keyInfo.getKey();
				checkName = makeKeyName(ky, key);
	   		}

	   		else{
	   			action = (W32RegistryAction)existingList.elementAt(index);
	   			int ky = action.getKeyRoot();
				String key = action.getKey();
				checkName = makeKeyName(ky, key);
	   		}
   			if (checkName.length() != 0 ){
				bStarts = checkName.startsWith(keyName);
				if (bStarts){
					break;
				}
			}
		}
		return bStarts;
	}

	/**
	 * Checks an action against what is recorded for its key and name. On a type or action
	 * conflict, the action is marked not installed and nothing is recorded. A matching value gains
	 * one use. A new value is added, unless it mixes set and delete.
	 */
	private void sanitize(W32RegistryAction regAction){

    	int k = regAction.getKeyRoot();
    	String sub = regAction.getRslvdKey();
    	String vn = regAction.getRslvdValueName();
        int action = regAction.getAction();
        int type = regAction.getType();
        String value = regAction.getRslvdValue();

        Vector values_v = getKeyNameValues(k, sub, vn);
		int i = 0;
		int nbrvals = values_v.size();
        int htAction = 0;
        int htType = 0;
        boolean bHaveSet = false;
        boolean bHaveDel = false;
		boolean bFound = false;
		ValueAction hashtableValueAction = null;

        // check the type and action first
        for (; i < nbrvals && !bFound; i++){

			hashtableValueAction = (ValueAction)values_v.elementAt(i);

            htAction = hashtableValueAction.getAction();
            htType = hashtableValueAction.getType();
            
            // use Installer types, not the actual registry types
            if (htType != type ){
                regAction.actionError("reg_state_type_conflict",null);
            	_log.error("state type: " + W32RegistryAction.typeToString(htType));
            	regAction.setInstalled(false);
                return;
            }

            // compare with the type currently in the registry
            int regType = regAction.getRegType();
            // A registry type of 10 is accepted along with an exact match.
            if (regType != type && regType != 10 ){
                regAction.actionError("reg_state_type_conflict",null);
            	_log.error("registry type: " + W32RegistryAction.typeToString(regType));
            	regAction.setInstalled(false);
                return;
            }
            
			// new value/old value delete set
            if (htAction == 1){
            	bHaveSet = true;
            }

            // new delete/old value set
            else if (htAction == 4 ){
            	bHaveDel = true;
            }

            // ensure that value name/value pair matches
            if (action != 4 &&
				hashtableValueAction.getValue().equals( value )){
				bFound = true;
            	if (action != htAction){
                	// Actions 2 and 3 count as compatible with each other. Any other mismatch is a
                	// conflict.
                	if ( !((action == 2 &&
                		   htAction == 3) ||
                   		  (action == 3 &&
                   		   htAction == 2) ) )
                	{
                    	regAction.actionError("reg_state_action_conflict",null);
						_log.error("htAction: " + W32RegistryAction.actionToString(htAction));
                		regAction.setInstalled(false);
                    	return;
                	}
				}
				hashtableValueAction.incCount();
            }
        }

		// name/value pair set, but not found
		if (!bFound){

			// set/delete dichotomy
        	if ( ((action == 1) && bHaveDel) ||
        		 ((action == 4) && bHaveSet) )
        	{
            	regAction.actionError("reg_state_value_conflict",null);
            	_log.debug("haveSet: " + bHaveSet + "   haveDel: " + bHaveDel);
            	regAction.setInstalled(false);
            	return;
			}

			// set by default
			String key = makeKeyName(k, sub);
            // The key is known to exist here, since keyNameExists found it before sanitize was
            // called.
            KeyInfo kv = (KeyInfo)_actions.get(key);
            kv.addValue(vn, value, action, type);

			_log.debug("new value: " + vn + "/" + value + "/" + action + "/" + type);
		}
	}

    static final void debug(String msg){
    	_log.debug(msg);
    }

    /**
     * A standalone dump of the state file in the directory given as the only argument. It does not
     * need a W32RegistryAction.
     */
    public static void main(String[] args) {
    	if (args.length != 1){
    		System.out.println("Need directory for state file");
    		return;
    	}
        
        Hashtable actions = null;
	    File f = new File(args[0],REGSTATEFILE);
        int _maxSeqNbr = 0;

		try{
			FileInputStream fis = new FileInputStream(f);
			ObjectInputStream ois = new ObjectInputStream(fis);
			actions = (Hashtable)ois.readObject();
			ois.close(); fis.close();
		}
        catch (Exception e){
            System.out.println("State file load failure\n\t" + e.getMessage());
        }

        // get the sequence number
        Integer I = (actions == null) ? null : (Integer)actions.get(SEQNBRKEY);
        if (I != null){
            _maxSeqNbr = I.intValue();
            actions.remove(SEQNBRKEY);
        }

        System.out.println("");
        System.out.println("<------------------------------------>");
        System.out.println("State file dump");
        System.out.println("_maxSeqNbr = " + _maxSeqNbr);
        System.out.println("");

        // check from loading file
		if (actions == null || actions.size() == 0){
			System.out.println("Hashtable is empty");
		}
		else{
            Enumeration k = actions.elements();

            // display each Hashentry
			while (k.hasMoreElements()) {
				KeyInfo keyInfo = (KeyInfo)k.nextElement();
				System.out.println(keyInfo.toString());
                System.out.println("");
			}
		}
        System.out.println(">------------------------------------<");
        System.out.println("");
    }

}
