// Stand-in for the maker's persistence framework class nl.quarara.jsql.sql.AttributeAccessor: held by the generated managers, nothing is called on it.
package nl.quarara.jsql.sql;

public class AttributeAccessor
{
}
