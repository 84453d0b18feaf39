/*
 * Builds a pipeline from the given settings and gives the superclass a fixed name string.
 */
package unnamed;

public final class CommonPipeline extends com.google.android.libraries.vision.visionkit.pipeline.a
{
    public CommonPipeline(PipelineSettings settings)
    {
        super(settings, "mlkitcommonpipeline");
    }
}
