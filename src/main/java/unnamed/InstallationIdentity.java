/*
 * Value object pairing an identifier with an auth token, compared and hashed by both fields,
 * either of which may be null.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class InstallationIdentity{
    public final String _fid;
    public final String _authToken;
    
    public InstallationIdentity(String _fid, String _authToken){
        this._fid=_fid;
        this._authToken=_authToken;
    }
    
    public final String getAuthToken(){
        return this._authToken;
    }
    
    public final String getFid(){
        return this._fid;
    }
    
    @Override
    public boolean equals(Object o){
        if(this==o){
            return true;
        }
        if(!(o instanceof InstallationIdentity)){
            return false;
        }
        InstallationIdentity other=(InstallationIdentity)o;
        // Intrinsics.areEqual treats two nulls as equal, so identities whose fields are both null
        // match.
        if(!Intrinsics.areEqual(this._fid,other._fid)){
            return false;
        }
        if(!Intrinsics.areEqual(this._authToken,other._authToken)){
            return false;
        }
        return true;
    }
    
    @Override
    public int hashCode(){
        int prime=31;
        // The hash is the fid hash times 31 plus the token hash, with a null counting as 0; two
        // null fields give 0.
        int result = (_fid==null? 0 : _fid.hashCode())*prime;
        result += (_authToken==null? 0 : _authToken.hashCode());
        return result;
    }
    
    @Override
    public String toString(){
        return "FirebaseInstallationId(fid="+this._fid+", authToken="+this._authToken+')';
    }
}
