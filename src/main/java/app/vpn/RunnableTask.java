/*
 * Runnable that calls back into a ServerLoader: taskId 0 only reloads, and any other id reloads
 * and then notifies.
 */
package app.vpn;

public final class RunnableTask implements Runnable {
    public final int taskId;
    public final ServerLoader owner;

    public RunnableTask(ServerLoader owner, int taskId) {
        this.taskId = taskId;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (taskId) {
            case 0:
                owner.reload();
                break;
            default:
                owner.reload();
                // The notification runs after reload on the same thread, so it follows the reload.
                owner.notifyChanged();
                break;
        }
    }
}
