// Stand-in for the ESP web UI framework interface nl.quarara.esp.util.Transformer: turns a table value into the text shown.
package nl.quarara.esp.util;

import java.io.Serializable;

public interface Transformer extends Serializable
{
  Object transform(Object object);
}
