/*
 * Abstract subclass of ErrorBase that declares no members of its own.
 */
package unnamed;

public abstract class BaseHandler extends ErrorBase {
}
