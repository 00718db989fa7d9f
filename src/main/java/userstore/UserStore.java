package userstore;

import app.model.AccountInfo;
import app.model.UserSession;

/**
 * Implementations hold at most one user record at a time.
 */
public interface UserStore {

	 public int saveUser(UserSession user);
	 
	 public UserSession loadUser();
	 
	 public AccountInfo loadSummary();
	 
	 /** True when no user is saved: login opens its page then instead of logging in again. */
	 public boolean hasNoUser();
	 
	 public void clearUser();
}
