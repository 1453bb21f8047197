/*
 * Reports whether a tab can be activated, and activates it.
 */
package unnamed;

interface TabReadinessCallback {

	boolean isReady();
	
	void activate();
	
}
