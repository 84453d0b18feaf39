/*
 * Builds an RpcClient from five injected providers. get pulls one value from each provider in
 * field order and casts them to the status holder, gRPC provider, App Check token provider, auth
 * token provider and raw request factory types. It then passes them to createInstance. Each get
 * call constructs a new RpcClient, and nothing is cached here.
 */
package unnamed;

public final class DependencyFactory implements InstanceFactory {

    public final ValueGetter_6 firstProvider;
    public final ValueGetter_6 secondProvider;
    public final ValueGetter_6 thirdProvider;
    public final ValueGetter_6 fourthProvider;
    public final ValueGetter_6 fifthProvider;

    public DependencyFactory(ValueGetter_6 firstProvider, ValueGetter_6 secondProvider, ValueGetter_6 thirdProvider, ValueGetter_6 fourthProvider, ValueGetter_6 fifthProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
        this.fifthProvider = fifthProvider;
    }

    public static DependencyFactory create(ValueGetter_6 firstProvider, ValueGetter_6 secondProvider, ValueGetter_6 thirdProvider, ValueGetter_6 fourthProvider, ValueGetter_6 fifthProvider) {
        return new DependencyFactory(firstProvider, secondProvider, thirdProvider, fourthProvider, fifthProvider);
    }

    public static RpcClient createInstance(ResultHolder statusHolder, GrpcRpcProvider grpcRpcProvider, AppCheckTokenProvider appCheckTokenProvider, AuthTokenProvider authTokenProvider, RawDataRequestFactory rawDataRequestFactory) {
        return new RpcClient(statusHolder, grpcRpcProvider, appCheckTokenProvider, authTokenProvider, rawDataRequestFactory);
    }

    /**
     * Providers map to constructor arguments by position, so passing them to create in another
     * order fails with a ClassCastException at these casts.
     */
    public RpcClient get() {
        return createInstance((ResultHolder) this.firstProvider.get(), (GrpcRpcProvider) this.secondProvider.get(), (AppCheckTokenProvider) this.thirdProvider.get(), (AuthTokenProvider) this.fourthProvider.get(), (RawDataRequestFactory) this.fifthProvider.get());
    }
}
