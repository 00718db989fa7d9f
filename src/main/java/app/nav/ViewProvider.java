/*
 * A screen that builds and returns its root view for a controller to show.
 */
package app.nav;

import android.view.View;

public interface ViewProvider {
	
	public View getView();

}
