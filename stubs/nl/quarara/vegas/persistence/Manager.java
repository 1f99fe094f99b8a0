// Stand-in for the maker's suite type nl.quarara.vegas.persistence.Manager: a manager of persistent business objects.
package nl.quarara.vegas.persistence;

public interface Manager
{
}
