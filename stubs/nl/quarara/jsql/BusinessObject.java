// Stand-in for the maker's persistence framework type nl.quarara.jsql.BusinessObject: marks a persistent business object.
package nl.quarara.jsql;

public interface BusinessObject
{
}
