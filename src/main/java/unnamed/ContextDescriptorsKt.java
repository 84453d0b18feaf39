/*
 * Attaches a class to a descriptor by wrapping it, recovers that class through any nullable
 * wrappers, and uses it to look up a contextual serializer in a module. contextualDescriptor
 * relies on capturedClass, which only finds classes added by withContext.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public abstract class ContextDescriptorsKt {
    public static final Descriptor withContext(Descriptor descriptor, KotlinClass context) {
        Intrinsics.checkNotNullParameter(descriptor, "<this>");
        Intrinsics.checkNotNullParameter(context, "context");
        return new ContextualDescriptor(descriptor, context);
    }

    public static final KotlinClass capturedClass(Descriptor descriptor) {
        Intrinsics.checkNotNullParameter(descriptor, "<this>");
        if (descriptor instanceof ContextualDescriptor) {
            return ((ContextualDescriptor) descriptor).capturedClass;
        }
        if (descriptor instanceof NullableDescriptor) {
            // Recurses, so a contextual descriptor nested under several nullable layers is still
            // found.
            return capturedClass(((NullableDescriptor) descriptor).getOriginal());
        }
        return null;
    }

    public static final Descriptor contextualDescriptor(SerializerModule module, Descriptor descriptor) {
        Intrinsics.checkNotNullParameter(module, "<this>");
        Intrinsics.checkNotNullParameter(descriptor, "descriptor");
        KotlinClass contextReceiverFqName = capturedClass(descriptor);
        if (contextReceiverFqName != null) {
            // The method ends in null both when no class was captured and when the module has no
            // serializer for that class.
            Serializer serializer = SerializerModule.getContextualDefault(module, contextReceiverFqName, null, 2, null);
            if (serializer != null) {
                return serializer.getDescriptor();
            }
        }
        return null;
    }
}
