/*
 * Keyed record ordered by its update value and equal by id. compareTo returns the difference, so
 * update 5 against 3 gives 2, and it returns 0 for any object that is not a SortedObject.
 */
package com.evtedor.crypto.key;

class SortedObject
    implements Comparable
{

    public int compareTo(Object anObject)
    {
        if(anObject instanceof SortedObject)
        {
            SortedObject anotherSetObject = (SortedObject)anObject;
            return (int)(update - anotherSetObject.update);
        } else
        {
            return 0;
        }
    }

    public boolean equals(Object anObject)
    {
        if(this == anObject)
            return true;
        if(anObject instanceof SortedObject)
        {
            SortedObject anotherSetObject = (SortedObject)anObject;
            return id.equals(anotherSetObject.id);
        } else
        {
            return false;
        }
    }

    String id;
    long update;

    SortedObject(String keyid)
    {
        id = keyid;
    }
}
