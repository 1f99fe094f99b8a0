// Stand-in for the maker's suite type nl.quarara.vegas.meta.AttributeMeta: meta data of one attribute of a business object.
package nl.quarara.vegas.meta;

public interface AttributeMeta
{
  String getName();
}
