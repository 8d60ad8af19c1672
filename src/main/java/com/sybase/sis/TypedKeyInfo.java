package com.sybase.sis;

// -----------------------------------------------------------------------------
//
// Associates a modifier mask with a key character. This is used to
// store and procress keyboard mnemonics.
//
// -----------------------------------------------------------------------------
public class  TypedKeyInfo
{
    // --- MEMBER VARIABLES ---
    protected  long    _modifiers = 0;
    protected  char    _keyPressed = 0;


    // --- CONSTRUCTORS ---
    public  TypedKeyInfo( long modifiers, char keyPressed )
    {
        _modifiers = modifiers;
        _keyPressed = keyPressed;
    }


    // --- METHODS ---
    public long  getModifiers()  { return (_modifiers);  }
    public char  getKeyPressed()  { return (_keyPressed); }


    // --- INTERFACE IMPLEMENTATIONS ---
    public boolean  equals( Object obj )
    {
        if  (obj instanceof TypedKeyInfo)
        {
            TypedKeyInfo info = (TypedKeyInfo ) obj;
            if  (info.getKeyPressed() == _keyPressed  &&
                 info.getModifiers()  == _modifiers)
            {
                return  true;
            }
        }
        return  false;
    }

    public int  hashCode()
    {
        // A constant hash keeps equals and hashCode consistent, but every key falls in one hash
        // bucket.
        return (0);
    }
}
