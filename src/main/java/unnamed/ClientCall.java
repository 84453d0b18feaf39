package unnamed;

/**
 * Call that builds its request from the builder and hands it to the client.
 */
public class ClientCall extends BaseCall {
    public ClientCall(ApiClient client, ApiRequest.Builder builder) {
        // Null arguments fail here at construction instead of later in build.
        if (client == null) throw new NullPointerException("_client");
        this.client = client;
        if (builder == null) throw new NullPointerException("_builder");
        this.builder = builder;
    }

    @Override
    public ApiCall build() {
        // Builds from the builder's current state, so configure calls made before build take
        // effect.
        return client.newCall(builder.build());
    }

    public ClientCall configure(RequestOption option) {
        builder.apply(option);
        // Mutates the shared builder in place and returns this for chaining.
        return this;
    }

    private final ApiClient client;
    private final ApiRequest.Builder builder;
}
