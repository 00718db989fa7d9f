/*
 * Lazily creates one shared provider under the class lock, and that provider always hands out the
 * same SqliteUserStore it built at construction.
 */
package userstore;

public class StoreProvider {

    private static StoreProvider instance = null;

    private UserStore currentStore;

    public synchronized static StoreProvider getInstance() {
        if (instance == null) {
            instance = new StoreProvider();
        }

        return instance;

    }

    private StoreProvider() {
        currentStore = new SqliteUserStore();
    }

    public UserStore getStore() {
        return currentStore;
    }

}
