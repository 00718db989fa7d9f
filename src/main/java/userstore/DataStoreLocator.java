/*
 * Gives static access to the UserStore held by the StoreProvider singleton. The locator itself is
 * created lazily, once, under a private lock, and getStore returns whatever store the provider
 * currently holds.
 */
package userstore;

public final class DataStoreLocator {
	private static DataStoreLocator instance;
	
    private static final Object lock = new Object();
	
	private StoreProvider holder = StoreProvider.getInstance();

	public synchronized static UserStore getStore(){
		return DataStoreLocator.getInstance().getStoreLocked();
	}
	
    private synchronized UserStore getStoreLocked() {
        return holder.getStore();
    }
	
	private static DataStoreLocator getInstance(){
        synchronized (lock) {
            if (DataStoreLocator.instance == null) {
                DataStoreLocator.instance = new DataStoreLocator();
            }
        }
        return DataStoreLocator.instance;
	}
	
	private DataStoreLocator(){
		
	}
}
