/*
 * When run, registers a completion source and a callback on a client and counts one more
 * connection, all under the client's lock.
 */
package unnamed;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class ServiceConnectTask extends BaseTask{

    public final BaseTask   callback;
    public final ServiceClient client;
    public final TaskCompletionSource completionSource;
    
    public ServiceConnectTask(ServiceClient client, TaskCompletionSource serviceConnectionSource, TaskCompletionSource completionSource, BaseTask callback){
        super(serviceConnectionSource);
        this.client=client;
        this.completionSource=completionSource;
        this.callback=callback;
    }
    
    @Override
    public final void execute(){
        synchronized(ServiceClient.getLock(this.client)){
            ServiceClient.setCompletionSource(this.client, this.completionSource);
            
            // getAndIncrement returns the old count, so only the first connection skips the debug
            // log; later ones still overwrite the source and the callback.
            if(ServiceClient.getConnectionCount(this.client).getAndIncrement()>0){
                ServiceClient.getLogger(this.client).debug("Already connected to the service.");
            }
            ServiceClient.setCallback(this.client, this.callback);
        }
    }
}
