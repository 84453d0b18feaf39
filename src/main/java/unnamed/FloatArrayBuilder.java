/*
 * Growable float buffer that starts out holding a given array's contents, takes appends one at a
 * time, and returns a copy trimmed to the filled length.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

public final class FloatArrayBuilder extends PrimitiveArrayBuilder{
    
    public float[] buffer;
    public int size;
    
    public FloatArrayBuilder(float[] bufferWithData){
        super();
        Intrinsics.checkNotNullParameter(bufferWithData, "bufferWithData");
        this.buffer=bufferWithData;
        this.size=bufferWithData.length;
        // Reserves room for at least 10: an empty start grows to 10, a 3-element start to max(10,
        // 6) = 10, and a 20-element start is left as is.
        this.ensureCapacity(10);
    }
    
    @Override
    public void ensureCapacity(int requiredCapacity){
        if(buffer.length<requiredCapacity){
            // Growth at least doubles: a buffer of length 10 that needs 11 becomes 20.
            float[] copy=Arrays.copyOf(buffer, RangesKt.coerceAtLeast(requiredCapacity, buffer.length*2));
            Intrinsics.checkNotNullExpressionValue(copy, "copyOf(...)");
            this.buffer=copy;
        }
    }
    
    @Override
    public int getSize(){
        return size;
    }
    
    public final void appendFloat(float value){
        PrimitiveArrayBuilder.ensureCapacity(this, 0, 1, null);
        float[] buffer=this.buffer;
        int idx=getSize();
        size=idx+1;
        buffer[idx]=value;
    }
    
    @Override
    public float[] build(){
        float[] copy=Arrays.copyOf(this.buffer, getSize());
        Intrinsics.checkNotNullExpressionValue(copy, "copyOf(...)");
        return copy;
    }
}
