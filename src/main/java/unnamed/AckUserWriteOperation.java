/*
 * Handles the acknowledgement or revert of a user write at a path, carrying a tree of affected
 * locations, and narrows itself as it is passed down to a child. Narrowing first removes path
 * segments one at a time. Once the path is empty, the operation stays whole when the tree root
 * holds a value; otherwise the child gets only its matching subtree.
 */
package unnamed;

public class AckUserWriteOperation extends Operation{
    public final ImmutableTree affectedTree;
    public final boolean revert;
    
    public AckUserWriteOperation(Path path, ImmutableTree affectedTree, boolean revert){
        super(OperationType.AckUserWrite, OperationSource.USER, path);
        this.affectedTree=affectedTree;
        this.revert=revert;
    }
    
    @Override
    public Operation operationForChild(ChildPath childPath){
        // Example: path a/b asked for child a gives path b with the same tree; asking for any
        // other child fails the assertion.
        if(!this.path.isEmpty()){
            Utilities.hardAssert(this.path.getFront().equals(childPath), "operationForChild called for unrelated child.");
            return new AckUserWriteOperation(path.popFront(), affectedTree, revert);
        }else
        
        if(this.affectedTree.getValue() != null){
            Utilities.hardAssert(this.affectedTree.getAffectedPaths().isEmpty(), "affectedTree should not have overlapping affected paths.");
            
            return this;
        }else{
            ImmutableTree affectedTree=this.affectedTree.subtree(new Path(childPath));
            return new AckUserWriteOperation(Path.empty(), affectedTree, revert);
        }
    }
    
    public ImmutableTree getAffectedTree(){
        return affectedTree;
    }
    
    public boolean getRevert(){
        return revert;
    }
    
    @Override
    public String toString(){
        return String.format("AckUserWrite { path=%s, revert=%s, affectedTree=%s }", getPath(), revert, affectedTree);
    }
}
