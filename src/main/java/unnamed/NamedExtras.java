/*
 * Interface exposing a name string and a byte array of extras.
 */
package unnamed;

public interface NamedExtras {

  String getName();

  byte[] getExtras();
}
