/*
 * Factory that builds a FactoryProduct from four providers. Each get call asks the source, store,
 * context and sink providers for one instance each and passes them to a new product.
 */
package unnamed;

public final class ProvisionFactory implements InstanceFactory
{
    public final InstanceProvider sourceProvider;
    public final InstanceProvider storeProvider;
    public final InstanceProvider contextProvider;
    public final InstanceProvider sinkProvider;

    public ProvisionFactory(InstanceProvider sourceProvider, InstanceProvider storeProvider, InstanceProvider contextProvider, InstanceProvider sinkProvider)
    {
        this.sourceProvider = sourceProvider;
        this.storeProvider = storeProvider;
        this.contextProvider = contextProvider;
        this.sinkProvider = sinkProvider;
    }

    /**
     * Works the same as calling the constructor; it stores the providers without calling them.
     */
    public static ProvisionFactory create(InstanceProvider sourceProvider, InstanceProvider storeProvider, InstanceProvider contextProvider, InstanceProvider sinkProvider)
    {
        return new ProvisionFactory(sourceProvider, storeProvider, contextProvider, sinkProvider);
    }

    public static FactoryProduct newInstance(ProductSource source, ProductStore store, ProductContext context, ProductSink sink)
    {
        return new FactoryProduct(source, store, context, sink);
    }

    @Override
    public FactoryProduct get()
    {
        // Java evaluates arguments left to right, so the providers are queried in the order
        // source, store, context, sink. A provider that returns the wrong type fails its cast with
        // ClassCastException.
        return newInstance((ProductSource)(this.sourceProvider.get()), (ProductStore)(this.storeProvider.get()), (ProductContext)(this.contextProvider.get()), (ProductSink)(this.sinkProvider.get()));
    }
}
