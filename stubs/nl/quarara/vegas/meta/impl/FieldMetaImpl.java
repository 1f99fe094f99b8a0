// Stand-in for the maker's suite class nl.quarara.vegas.meta.impl.FieldMetaImpl: attribute meta data of a generated manager; only the name is read.
package nl.quarara.vegas.meta.impl;

import nl.quarara.vegas.meta.AttributeMeta;

public class FieldMetaImpl implements AttributeMeta
{
  private String name;

  public FieldMetaImpl(String name, String nameTextKey, String nameTextShortKey, String nameTextDescriptionKey,
      String attrType, Class type, int length, int precision, String initial, String required, String display,
      String groupable, String valignType, boolean collection, boolean object, Object mappingType, Object headerTextKey)
  {
    this.name = name;
  }

  public String getName()
  {
    return name;
  }
}
