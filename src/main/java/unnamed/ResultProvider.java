/*
 * Interface with one method that returns an object on each call to get.
 */
package unnamed;

public interface ResultProvider {
	Object get();
}
