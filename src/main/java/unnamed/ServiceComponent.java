/*
 * Builds a fixed graph of instance providers at construction and serves the top-level
 * ComponentResult through position(). Every provider except dataSource and storeAccessor goes
 * through SingletonProvider.wrap.
 */
package unnamed;

/** Wires the component's providers together and exposes the resulting instance. */
public final class ServiceComponent implements ComponentResultSource {
    public final ServiceComponent self = this;
    public final InstanceProvider result;
    public final InstanceProvider index;
    public final InstanceProvider store;
    public final InstanceProvider syncer;
    public final InstanceProvider cache;
    public final InstanceProvider repository;
    public final InstanceProvider api;
    public final InstanceProvider dataSource;
    public final InstanceProvider storeAccessor;
    public final InstanceProvider clock;
    public final InstanceProvider merger;

    /**
     * Fields are assigned in dependency order: each factory takes providers created on earlier
     * lines, e.g. merger needs repository, api, cache and clock, and index needs merger, syncer
     * and store, so reordering would hand a factory an unassigned field.
     */
    public ServiceComponent(ComponentModule context, ComponentOptions config) {
        this.dataSource = new ContextHolder(context);
        this.repository = SingletonProvider.wrap(new RepositoryFactory(this.dataSource));
        this.api = SingletonProvider.wrap(new ApiFactory(context));
        this.cache = SingletonProvider.wrap(new CacheFactory(this.dataSource));
        this.clock = SingletonProvider.wrap(new ContextBoundProvider(this.dataSource));
        this.merger = SingletonProvider.wrap(new MergerFactory(this.repository, this.api, this.cache, this.clock));
        this.store = SingletonProvider.wrap(new StoreFactory(this.dataSource));
        this.storeAccessor = new StoreAccessorFactory(this.store);
        this.syncer = SingletonProvider.wrap(new SyncerFactory(this.dataSource, this.store, this.cache, this.storeAccessor));
        this.index = SingletonProvider.wrap(new IndexFactory(this.merger, this.syncer, this.store));

        this.result = SingletonProvider.wrap(new ResultFactory(context, this.index));
    }

    @Override
    public final ComponentResult position() {
        // Each call asks the result provider, whose ResultFactory was given the module and the
        // index provider.
        return (ComponentResult) this.result.get();
    }
}
