package evvoTor;

/**
 * Task
 */
public interface Task {
    /**
     * run the task
     */
    void run();
}
