// Stand-in for the maker's persistence framework class nl.quarara.jsql.impl.ListIteratorImpl: a list iterator over a query result; pointer is its cursor.
package nl.quarara.jsql.impl;

import java.util.ArrayList;
import java.util.ListIterator;
import java.util.NoSuchElementException;

public class ListIteratorImpl implements ListIterator
{
  public int pointer;
  private ArrayList list = new ArrayList();

  public boolean hasNext()
  {
    return pointer < list.size();
  }

  public Object next()
  {
    if (!hasNext())
      throw new NoSuchElementException();
    return list.get(pointer++);
  }

  public boolean hasPrevious()
  {
    return pointer > 0;
  }

  public Object previous()
  {
    if (!hasPrevious())
      throw new NoSuchElementException();
    return list.get(--pointer);
  }

  public int nextIndex()
  {
    return pointer;
  }

  public int previousIndex()
  {
    return pointer - 1;
  }

  public void remove()
  {
    throw new UnsupportedOperationException();
  }

  public void set(Object o)
  {
    throw new UnsupportedOperationException();
  }

  /** Inserts before the cursor, so a run of adds keeps its order. */
  public void add(Object o)
  {
    list.add(pointer++, o);
  }
}
