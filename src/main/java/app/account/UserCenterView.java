/*
 * Builds the user-center screen, which shows the stored account name and has buttons for password
 * change, phone binding, account switch, back and close. getView reads the "uscode" meta-data and
 * hides the password, account and phone buttons unless it equals "lj", then gives every button the
 * same listener. onClick routes password and phone-binding clicks to named navigation targets and
 * sends back and close to "back". Any other id runs logout, and the only other registered view is
 * the change-account button. Logout finishes all activities, stops the account service, clears the
 * session and tells the host that login is needed.
 */
package app.account;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import app.message.MessageBuilder;
import app.message.ProtocolHolder;
import app.model.AccountInfo;
import app.nav.ControllerRegistry;
import app.nav.ViewProvider;
import app.pay.manager.AccountController;
import app.pay.manager.SdkState;
import com.torrotia.platform.activity.ActivityStack;
import com.torrotia.platform.util.AppUtils;
import com.torrotia.platform.util.ResourceLookup;
import userstore.DataStoreLocator;

/**
 * User center controller
 */
public class UserCenterView implements View.OnClickListener, ViewProvider {
    private View rootView;
    private LayoutInflater inflater;
    private ImageButton backButton, closeButton;
    private TextView accountText;
    private Button changePwdButton;
    private Button changeAccountButton;
    private TextView titleView;
    /**
     * Filled from the data store on each getView; only its user name is shown.
     */
    private AccountInfo account;
    private Activity activity;
    /**
     * Only the exact value "lj" leaves the three account buttons visible.
     */
    private String userCode;
    private Button bindPhoneButton;

    /**
     * Create from activity
     *
     * @param activity Binding activity
     */
    public UserCenterView(Activity activity) {
        this.activity = activity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View getView() {
        // Meta-data and account summary are both read again each time the view is built.
        userCode = AppUtils.getMetaDataString(activity, "uscode");
        inflater = LayoutInflater.from(activity);
        account = DataStoreLocator.getStore().loadSummary();
        rootView = inflater.inflate(
                ResourceLookup.getLayoutId(activity, "lj_user_center"), null);

        backButton = (ImageButton) rootView.findViewById(ResourceLookup
                .getViewId(activity, "lj_all_back"));
        titleView = (TextView) rootView.findViewById(ResourceLookup.getViewId(
                activity, "lj_title"));
        closeButton = (ImageButton) rootView.findViewById(ResourceLookup
                .getViewId(activity, "lj_all_close"));
        accountText = (TextView) rootView.findViewById(ResourceLookup
                .getViewId(activity, "lj_center_account"));
        changePwdButton = (Button) rootView.findViewById(ResourceLookup
                .getViewId(activity, "lj_center_changepwd"));
        changeAccountButton = (Button) rootView.findViewById(ResourceLookup.getViewId(activity,"lj_center_changeaccount"));
		bindPhoneButton = (Button) rootView.findViewById(ResourceLookup.getViewId(activity,"lj_center_bindphone"));

		// A null userCode is unequal to "lj" here, so the buttons are hidden in that case too.
		if (!"lj".equals(userCode)){
			changePwdButton.setVisibility(View.GONE);
			changeAccountButton.setVisibility(View.GONE);
			bindPhoneButton.setVisibility(View.GONE);
		}

        // Assumes loadSummary returned an account, since getUserName is called on it directly.
        accountText.setText(account.getUserName());
        titleView.setText(ResourceLookup.getStringId(activity, "lj_suspend_personal"));

        // Buttons hidden as gone still get the listener, but they cannot be clicked.
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        changePwdButton.setOnClickListener(this);
        changeAccountButton.setOnClickListener(this);
		bindPhoneButton.setOnClickListener(this);

        return rootView;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(View v) {
        // Ids are resolved by name on every click. Anything not matched, meaning the
        // change-account button, falls through to logout.
        if (v.getId() == ResourceLookup.getViewId(activity,
                "lj_center_changepwd")) {
            // Modify password
            ControllerRegistry
                    .getInstance()
                    .getNavigationController(activity)
                    .navigateTo("changepwd_view");
        } else if (v.getId() == ResourceLookup.getViewId(activity,
                "lj_all_back")) {
            // Back
            ControllerRegistry
                    .getInstance()
                    .getNavigationController(activity)
                    .navigateTo("back");
        } else if (v.getId() == ResourceLookup.getViewId(activity,
                "lj_all_close")) {
            // Close back
            ControllerRegistry
                    .getInstance()
                    .getNavigationController(activity)
                    .navigateTo("back");
        
        } else if (v.getId() == ResourceLookup.getViewId(activity,
				"lj_center_bindphone")) {
			//更改绑定
			ControllerRegistry
					.getInstance()
					.getNavigationController(activity)
					.navigateTo("change_bind_phone");
		} else {
            // Close all activities
            ActivityStack.getInstance().finishAll();
            // Remove account service
            AccountController.getInstance().stopService(activity);
            // Runs after the account service is stopped and before the host callback, so the host
            // gets the login-needed message after the session is cleared.
            AccountController.getInstance().clearSession();
            // Reset login state
            SdkState.getInstance().getSessionCallback()
                    .onResponse(
                            ProtocolHolder
                                    .getMessageBuilder()
                                    .buildCodeMessage(MessageBuilder.loginNeedAction));

        }
    }

}
