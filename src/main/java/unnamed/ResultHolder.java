/*
 * Any holder of a FlowResult exposes it through one getter, getResult.
 */
package unnamed;

public interface ResultHolder {
    FlowResult getResult();
}
