// Stand-in for the maker's persistence framework class nl.quarara.jsql.sql.QueryTranslator: turns an object query (attribute names) into SQL (column names).
package nl.quarara.jsql.sql;

import java.util.List;

public class QueryTranslator
{
  public static String translateObjectQuery(String query, PersistenceMetaData pmd, ConnectionProvider provider)
  {
    return translate(query, pmd, provider, null);
  }

  /**
   * Attribute names become their columns, "==" "!=" "&&" "||" "!" become = <> AND OR NOT,
   * "ascending"/"descending" ASC/DESC; text in '...' is kept. With a list given, each ?name
   * becomes a ? and its name is added to the list.
   */
  public static String translate(String query, PersistenceMetaData pmd, ConnectionProvider provider, List parameters)
  {
    StringBuffer sql = new StringBuffer();
    int n = query.length();
    for (int i = 0; i < n;)
    {
      char c = query.charAt(i);
      if (c == '\'')
      {
        int e = query.indexOf('\'', i + 1);
        e = e < 0 ? n : e + 1;
        sql.append(query, i, e);
        i = e;
      }
      else if (Character.isLetterOrDigit(c) || c == '_' || (c == '?' && parameters != null))
      {
        int e = i + 1;
        while (e < n && (Character.isLetterOrDigit(query.charAt(e)) || query.charAt(e) == '_'))
          e++;
        String word = query.substring(i, e);
        String column = pmd.getFieldName(word, provider);
        if (c == '?')
        {
          parameters.add(word.substring(1));
          sql.append('?');
        }
        else if (column != null)
          sql.append(column);
        else if (word.equalsIgnoreCase("descending"))
          sql.append("DESC");
        else if (word.equalsIgnoreCase("ascending"))
          sql.append("ASC");
        else
          sql.append(word);
        i = e;
      }
      else
      {
        String two = query.substring(i, Math.min(i + 2, n));
        String op = two.equals("==") ? "=" : two.equals("!=") ? "<>" : two.equals("&&") ? " AND " : two.equals("||") ? " OR " : null;
        if (op != null)
          i += 2;
        else
        {
          op = c == '!' ? " NOT " : String.valueOf(c);
          i++;
        }
        sql.append(op);
      }
    }
    return sql.toString();
  }
}
