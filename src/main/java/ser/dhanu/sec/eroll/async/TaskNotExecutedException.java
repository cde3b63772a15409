/*
 * Checked exception for asking a task's result via get() before the task has run.
 */
package ser.dhanu.sec.eroll.async;

public class TaskNotExecutedException extends Exception {
    public TaskNotExecutedException() {
        super("Task not executed before calling get()");
    }
}
