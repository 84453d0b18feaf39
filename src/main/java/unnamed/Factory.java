/*
 * Declares a single factory method that builds a FactoryProduct from a FactoryInput.
 */
package unnamed;

public interface Factory {
    FactoryProduct create(FactoryInput input);
}
