// Stand-in for the maker's persistence framework class nl.quarara.jsql.impl.ListIteratorImpl: a list iterator over a query result; pointer is its cursor.
package nl.quarara.jsql.impl;

import java.util.ArrayList;
import java.util.ListIterator;
import java.util.NoSuchElementException;

public class ListIteratorImpl implements ListIterator
{
  public int pointer;
  private int last = -1;
  private ArrayList list = new ArrayList();

  public boolean hasNext()
  {
    return pointer < list.size();
  }

  public Object next()
  {
    if (!hasNext())
      throw new NoSuchElementException();
    last = pointer;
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
    last = --pointer;
    return list.get(pointer);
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
    if (last < 0)
      throw new IllegalStateException();
    list.remove(last);
    if (last < pointer)
      pointer--;
    last = -1;
  }

  public void set(Object o)
  {
    if (last < 0)
      throw new IllegalStateException();
    list.set(last, o);
  }

  /** Inserts before the cursor, so a run of adds keeps its order. */
  public void add(Object o)
  {
    list.add(pointer++, o);
    last = -1;
  }
}
