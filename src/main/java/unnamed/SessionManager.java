/*
 * Process-wide holder of a shared SessionRepository that is filled lazily and flushed on demand.
 * The getter throws while the field is unset, so flushSession sets it from the repository's
 * companion instance before reading it.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class SessionManager{

    public static final SessionManager INSTANCE;
    public static SessionRepository sharedSessionRepository;

    public final SessionRepository getSharedSessionRepository(){
        SessionRepository sessionRepository=sharedSessionRepository;
        if(sessionRepository!=null){
            return sessionRepository;
        }
        Intrinsics.throwUninitializedPropertyAccessException("sharedSessionRepository");
        return null;
    }

    public final void setSharedSessionRepository(SessionRepository sessionRepository){
        Intrinsics.checkNotNullParameter(sessionRepository, "<set-?>");
        sharedSessionRepository=sessionRepository;
    }
    

    /**
     * Flushes the shared session if one is active; failures are ignored.
     */
    public static final void flushSession(){
        try{
            if(sharedSessionRepository==null){
                INSTANCE.setSharedSessionRepository(SessionRepository.Companion.getInstance());
            }

            // Flushes only when the repository reports an active session. Any Exception from
            // setup, the check or the flush is swallowed, while Errors still propagate.
            if(INSTANCE.getSharedSessionRepository().hasActiveSession()){

                INSTANCE.getSharedSessionRepository().flush();

            }
        }catch(Exception e){
        }
    }
    
    static{
        SessionManager sessionManager=new SessionManager();
        INSTANCE = sessionManager;
    }
}
