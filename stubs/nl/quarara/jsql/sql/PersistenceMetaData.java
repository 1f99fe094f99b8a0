// Stand-in for the maker's persistence framework type nl.quarara.jsql.sql.PersistenceMetaData: the table of a business object and its attribute-to-column mapping.
package nl.quarara.jsql.sql;

public interface PersistenceMetaData
{
  String getTableName(ConnectionProvider provider);

  /** One {attribute, column, SQL type} per field, the key fields first. */
  String[][] getFields();

  /** The number of key fields at the start of getFields(). */
  int getKeyCount();

  /** The column of an attribute (any case), or null for a name that is no attribute. */
  default String getFieldName(String name, ConnectionProvider provider)
  {
    String[][] fields = getFields();
    for (int i = 0; i < fields.length; i++)
      if (fields[i][0].equalsIgnoreCase(name))
        return fields[i][1];
    return null;
  }
}
