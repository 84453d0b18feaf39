/*
 * Singleton connection state; its only behavior is printing as "Active".
 */
package unnamed;

public final class ActiveState implements ConnectionState {

  public static final ActiveState INSTANCE = new ActiveState();

  @Override
  public String toString() {
    return "Active";
  }
}
