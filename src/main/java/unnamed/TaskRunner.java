/*
 * Runs a Task and returns what its execute method produces.
 */
package unnamed;

public interface TaskRunner {

    public interface Task {
        Object execute();
    }

    Object runTask(Task task);
}
