package unnamed;

public final class UserMetadataHolder{
    public final UserMetadata userMetadata;
    
    public UserMetadataHolder(UserMetadata userMetadata){
        // A null userMetadata is rejected here at construction.
        Checks.checkNotNullParameter(userMetadata, "userMetadata");
        this.userMetadata=userMetadata;
    }
}
