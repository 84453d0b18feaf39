/*
 * Forwards each emitted value to the delegate and hides the delegate's result.
 */
package unnamed;

public final class FlowCollectorAdapter implements FlowCollector{
    public final FlowDelegate delegate;
    
    public FlowCollectorAdapter(FlowDelegate delegate){
        this.delegate=delegate;
    }
    
    @Override
    public Object emit(Object object, Continuation2 continuation){
        Object emitValue=delegate.emitValue(object, continuation);
        // The suspension marker must pass through so the caller suspends; any other result becomes
        // Unit.
        if(emitValue==IntrinsicsKt.getCOROUTINE_SUSPENDED()){
            return emitValue;
        }
        return Unit.INSTANCE;
    }
}
