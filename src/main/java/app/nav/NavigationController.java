/*
 * Drives account screens over a view stack: a forward action creates a view through
 * AccountViewFactory, pushes it and shows it. "back" on a stack of two returns to the lower view;
 * on any other size it clears the stack and finishes all activities without sending any callback.
 */
package app.nav;

import android.app.Activity;
import android.view.View;

import com.torrotia.platform.activity.ActivityStack;
import com.torrotia.platform.util.ViewStack;

import factory.AccountViewFactory;

public class NavigationController {
	
	private View view;
	private Activity activity;
	private ViewStack viewStack;
	private AccountViewFactory viewFactory;

	public NavigationController(Activity activity) {
		super();
		this.activity = activity;
		if (viewStack == null) {
			viewStack = new ViewStack();
		}
		if (viewFactory == null) {
			viewFactory = new AccountViewFactory(activity);
		}
	}

	public void navigateTo(String action) {
		if ("back".equals(action)) {
			// Pop twice and push the lower view back: a stack of [account, bind] becomes
			// [account], and account is shown.
			if (viewStack.size() == 2) {
				viewStack.pop();
				view = viewStack.pop();
				viewStack.push(view);
				activity.setContentView(view);
			} else {
				// This covers sizes 0, 1, 3 and above.
				viewStack.clear();
				ActivityStack.getInstance().finishAll();
			}
		} else {
			view = viewFactory.createView(action);
			viewStack.push(view);
			activity.setContentView(view);
		}

	}
	
	

}
