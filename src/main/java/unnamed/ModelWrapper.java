/*
 * Holds one Model in a final field set at construction.
 */
package unnamed;

public class ModelWrapper {
    public final Model model;

    public ModelWrapper(Model model) {
        this.model = model;
    }
}
