// Stand-in for the maker's persistence framework class nl.quarara.jsql.impl.ArrayListImpl: the list a query result is collected in.
package nl.quarara.jsql.impl;

import java.util.ArrayList;

public class ArrayListImpl extends ArrayList
{
}
