// Stand-in for the maker's suite interface nl.quarara.vegas.suite.SuiteEventListener: told of a suite event by its type.
package nl.quarara.vegas.suite;

public interface SuiteEventListener
{
  void onEvent(String eventType);
}
