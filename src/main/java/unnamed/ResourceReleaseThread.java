/*
 * Thread that, once started, tells the owner's file manager to release its resources, passing
 * false.
 */
package unnamed;

final class ResourceReleaseThread extends Thread
{
    private ManagerConfigPanel owner;

    ResourceReleaseThread(ManagerConfigPanel owner, String name) { 
        super(name); 
        this.owner = owner;
    }

    @Override
	public final void run() { owner.fileManager.releaseResources(false); }
}
