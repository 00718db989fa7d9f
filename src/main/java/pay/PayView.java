/*
 * Builds the payment-center screen: getView reads the pending payment and the account from shared
 * SDK state, inflates a main and a secondary layout, wires their listeners and requests the
 * channel list, with a loading dialog shown until payCallback answers. On success, the order's
 * channels become a sparse map from grid slot to button drawable id. The screen then shows either
 * the full grid, or a recommended-method banner plus the remaining slots. A tap resolves to a
 * drawable id, and selectPayType turns that id into a payment SDK start or a navigation target,
 * depending on whether the amount is zero.
 */
package pay;

import android.app.Activity;
import android.os.Handler;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrotia.platform.TORROTIAPayInfo;
import com.torrotia.platform.activity.ActivityStack;
import com.torrotia.platform.util.ResourceLookup;
import com.torrotia.platform.util.ToastUtils;
import com.torrotia.platform.view.LJGridViewExtend;

import adapter.PayWayAdapter;
import download.DownloadManager;
import app.model.AccountInfo;
import app.dialog.BackBlockingDialog;
import app.dialog.DialogBuilder;
import app.dialog.DialogManager;
import app.dialog.LoadingDialog;
import app.message.MessageBuilder;
import app.message.ProtocolHolder;
import app.model.PayOrder;
import app.model2.ChannelConfig;
import app.nav.ControllerRegistry;
import app.nav.ViewProvider;
import app.net.RequestApi;
import app.net.ResponseCallback;
import app.net.ApiManager;
import app.pay.AlipayController;
import app.pay.UnionPayController;
import app.pay.manager.AccountController;
import app.model.PayOrderManager;
import app.pay.manager.SdkState;
import userstore.DataStoreLocator;

import java.util.List;

/**
 * 支付中心view
 * 
 */
public class PayView implements ViewProvider {

	/** 要附加到的布局 **/
	protected View rootView;
	/** 二级布局 **/
	protected View sonView;
	/** activity **/
	private Activity activity;
	/** 渲染类 **/
	protected LayoutInflater inflater;
	private RequestApi api;
	private String errorMessage;
	/**
	 * Amount in hundredths of a 元, as the display divides it by 100; zero switches the request
	 * flag to "0" and changes what selectPayType does.
	 */
	private int payAmount;
	private int currentChannelType;//当前推荐方式类型
	private TextView currentAccountText;
	private PayOrder payOrder;
	private List<ChannelConfig> channels;//所有渠道列表
	private LJGridViewExtend paywayGridView;
	private LJGridViewExtend sonGridView;
	private LoadingDialog loadingDialog;
	private BackBlockingDialog payDialog;
	private Handler handler;//主线程方式显示dialog
	private TextView recommandWayText;//推荐方式文字
	/**
	 * Keys 1, 2 and 3 are grid slots for alipay, unionpay and card; values are the drawable ids
	 * that selectPayType compares against.
	 */
	private SparseIntArray payTypeMap;
	private SparseIntArray sonPayTypeMap;
	private Integer selectedPayType;

	//控件
	private ImageButton closeButton;
	private ImageButton backButton;
	private TextView titleText;
	private LinearLayout paycenterLayout;
	private LinearLayout payLayout;
	private TextView productNameText;
	private TextView needMoneyText;
	private LinearLayout paywayLayout;
	private LinearLayout paymentLayout;
	private Button noNetworkTryButton;
	private TORROTIAPayInfo payInfo;
	private AccountInfo userInfo;
	private PayWayAdapter paywayAdapter;

	private String layoutName;
	private String sonLayoutName;

	public PayView(Activity activity) {
		this(activity, "lj_user_pay_land", "lj_pay_sonview_land");
	}

	/**
	 * Lets a subclass supply other layout names; the public constructor passes fixed ones, and
	 * each name is resolved through ResourceLookup in getView.
	 */
	protected PayView(Activity activity, String layoutName, String sonLayoutName) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(this.activity);
		// The Handler binds to the looper of the thread running this constructor; showDialog and
		// dismissDialog post through it so that all dialog work happens on that thread.
		handler = new Handler();
		api = ApiManager.getApi();
		this.layoutName = layoutName;
		this.sonLayoutName = sonLayoutName;
	}

	@Override
	public View getView() {
		// getView must run before any callback or selectPayType, because it fills payInfo,
		// payAmount, userInfo and every view field. Each call inflates fresh views and sends
		// another channel request.
		payInfo = SdkState.getInstance().getPayInfo();
		payAmount = Integer.valueOf(payInfo.getPayAmount());
		userInfo = DataStoreLocator.getStore().loadSummary();
		rootView = this.inflater.inflate(ResourceLookup.getLayoutId(activity, layoutName), null);
		sonView = this.inflater.inflate(ResourceLookup.getLayoutId(activity, sonLayoutName), null);
		recommandWayText = (TextView) sonView.findViewById(ResourceLookup.getViewId(activity, "lj_recommand_way"));
		sonGridView = (LJGridViewExtend) sonView.findViewById(ResourceLookup.getViewId(activity, "lj_son_gridview"));
		noNetworkTryButton = (Button) rootView.findViewById(ResourceLookup.getViewId(activity, "lj_nonetwork_try"));
		backButton = (ImageButton) rootView.findViewById(ResourceLookup.getViewId(activity, "lj_pay_back"));
		titleText = (TextView) rootView.findViewById(ResourceLookup.getViewId(activity, "lj_pay_title"));
		closeButton = (ImageButton) rootView.findViewById(ResourceLookup.getViewId(activity, "lj_pay_close"));
		paycenterLayout = (LinearLayout) rootView.findViewById(ResourceLookup.getViewId(activity, "lj_paycenter_layout"));
		currentAccountText = (TextView) rootView.findViewById(ResourceLookup.getViewId(activity, "lj_pay_curaccount"));
		payLayout = (LinearLayout) rootView.findViewById(ResourceLookup.getViewId(activity, "lj_pay_layout"));
		productNameText = (TextView) rootView.findViewById(ResourceLookup.getViewId(activity, "lj_pay_productname"));
		needMoneyText = (TextView) rootView.findViewById(ResourceLookup.getViewId(activity, "lj_pay_needmoney"));
		paymentLayout = (LinearLayout) rootView.findViewById(ResourceLookup.getViewId(activity, "lj_payment_layout"));
		paywayLayout = (LinearLayout) rootView.findViewById(ResourceLookup.getViewId(activity, "lj_payway_layout"));
		paywayGridView = (LJGridViewExtend) rootView.findViewById(ResourceLookup.getViewId(activity, "lj_payway_gridview"));
		titleText.setText(ResourceLookup.getStringId(activity, "lj_payment"));
		backButton.setOnClickListener(closeClickListener);
		closeButton.setOnClickListener(closeClickListener);
        paywayGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // SparseIntArray.keyAt walks the keys in ascending order. With only keys 1 and 3
                // present, position 1 gives key 3 and so the card drawable.
                selectedPayType = payTypeMap.get(payTypeMap.keyAt(position));
                selectPayType(selectedPayType);
            }
        });
       
        sonGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // After a recommendation, sonPayTypeMap is the same object as payTypeMap with the
                // recommended key deleted, so these positions skip the recommended channel.
                selectedPayType = sonPayTypeMap.get(sonPayTypeMap.keyAt(position));
                selectPayType(selectedPayType);
            }
        });
        
        recommandWayText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// getPayTypeId rebuilds payTypeMap from the channels, so the banner still yields
				// the recommended drawable even though that entry was removed for the secondary
				// grid.
				selectedPayType = getPayTypeId(currentChannelType);
				selectPayType(selectedPayType);
			}
		});
        
        noNetworkTryButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showLoading(activity.getResources().getString(ResourceLookup.getStringId(activity, "lj_init_payment")));
				// Retry repeats the first request exactly: same flag, same amount, same callback.
				api.fetchPayChannels(getPayTypeFlag(), String.valueOf(payAmount), payCallback);
			}
		});
        
        showLoading(activity.getResources().getString(ResourceLookup.getStringId(activity, "lj_init_payment")));
        api.fetchPayChannels(getPayTypeFlag(), String.valueOf(payAmount), payCallback);
		return this.rootView;
	}
	
	/**
	 * Back and close open the same abandon prompt; the pay-fail result built here is delivered
	 * only if the user confirms.
	 */
	private View.OnClickListener closeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// 返回
			if (v.getId() == ResourceLookup.getViewId(activity, "lj_pay_back")) {
				showDialog("是否放弃支付？", ProtocolHolder.getMessageBuilder().buildErrorResult(MessageBuilder.payFailAction, "支付失败"), true);
			} else if(v.getId() == ResourceLookup.getViewId(activity, "lj_pay_close")){
				showDialog("是否放弃支付？", ProtocolHolder.getMessageBuilder().buildErrorResult(MessageBuilder.payFailAction, "支付失败"), true);
			}
		}
	};

	private ResponseCallback payCallback = new ResponseCallback() {

		@Override
		public void onSuccess(int methodId, Object data) {
			// The loading dialog is closed before the layouts switch, so a retry from the
			// no-network layout also clears its spinner.
			dismissLoading();
			paycenterLayout.setVisibility(View.VISIBLE);
			paymentLayout.setVisibility(View.GONE);
			payOrder = (PayOrder)data;
			PayOrderManager.getInstance().setPayOrder(payOrder);
			currentAccountText.setText(userInfo.getUserName());
			if(getPayTypeFlag().equals("0")){
				payLayout.setVisibility(View.GONE);
			}else{
				// For example, payAmount 600 with ratio 10 shows 600*10/100f = 60.0 goods here and
				// 600/100f = 6.0元 below.
				productNameText.setText(payAmount*payInfo.getRatio()/100f + payInfo.getPayGoodsName() + "(1元=" + payInfo.getRatio() + payInfo.getPayGoodsName() + ")");
				needMoneyText.setText(payAmount/100f + "元");
			}
			channels = payOrder.getChannels();
			
			// The recommended pay method is parsed as the recommended channel type. A non-numeric value
			// throws NumberFormatException. 0 means there is no recommendation, and the full
			// payment grid is shown instead.
			currentChannelType = Integer.valueOf(payOrder.getRecommendedPayMethod());
			if(currentChannelType != 0){
				// The secondary layout replaces whatever paywayLayout held, including the default
				// grid.
				paywayLayout.removeAllViews();
				paywayLayout.addView(sonView);
				// getPayTypeId runs buildPayTypeMap, which has to happen before the next line,
				// because buildSonPayTypeMap deletes from the map built here.
				recommandWayText.setBackgroundResource(getPayTypeId(currentChannelType));
				sonGridView.setAdapter(new PayWayAdapter(buildSonPayTypeMap(currentChannelType), activity));
			}else{
				paywayAdapter = new PayWayAdapter(buildPayTypeMap(), activity);
				paywayGridView.setAdapter(paywayAdapter);
			}
			
		}

		@Override
		public void onError(int methodId, int code, String message) {
			dismissLoading();
			switch (code) {
			// No network hides the pay center and shows the no-network layout, whose retry button
			// repeats the order request.
			case DownloadManager.NO_NETWORK:
				paycenterLayout.setVisibility(View.GONE);
				paymentLayout.setVisibility(View.VISIBLE);
				break;
			// Codes 1111 and 1102 only toast; the screen stays as it is, with the loading dialog
			// already gone.
			case 1111:
				errorMessage = "打开支付中心错误，请稍后重试";
				ToastUtils.showLongToast(activity, errorMessage);
				break;
			case 1102:
				errorMessage = "参数错误";
				ToastUtils.showLongToast(activity, errorMessage);
				break;
			case 1006:
				// Code 1006 ends the session: it finishes every activity, stops the service,
				// clears the session, and only then tells the session callback that login is
				// needed.
				ActivityStack.getInstance().finishAll();
				AccountController.getInstance().stopService(activity);
				AccountController.getInstance().clearSession();
				SdkState.getInstance().getSessionCallback().onResponse(ProtocolHolder.getMessageBuilder().buildCodeMessage(MessageBuilder.loginNeedAction));
				break;

			default:
				break;
			}

		}

		@Override
		public void onCancel(int methodId) {

		}

		@Override
		public void onFinish(int methodId) {

		}
	};

	/**
	 * The comparisons unbox payType and compare it by value with the drawable ids. For a nonzero
	 * amount, alipay and unionpay start their controllers with an empty string and anything else
	 * goes to card_view. For a zero amount, each choice navigates to its own view.
	 */
	public void selectPayType(Integer payType) {
		if(payAmount != 0){
			if(payType == ResourceLookup.getDrawableId(activity, "lj_alipay_btn")){
				AlipayController.getInstance().startPay(activity, "");
			}else if(payType == ResourceLookup.getDrawableId(activity, "lj_union_btn")){
				UnionPayController.getInstance().startPay(activity, "");
			}else{
				ControllerRegistry.getInstance().getPayController(activity).navigateTo("card_view");
			}
		}else{
			//金额为0，跳转到相应界面
			if(payType == ResourceLookup.getDrawableId(activity, "lj_alipay_btn")){
				ControllerRegistry.getInstance().getPayController(activity).navigateTo("alipay_view");
			}else if(payType == ResourceLookup.getDrawableId(activity, "lj_union_btn")){
				ControllerRegistry.getInstance().getPayController(activity).navigateTo("unionpay_view");
			}else{
				ControllerRegistry.getInstance().getPayController(activity).navigateTo("card_view");
			}
			
		}
	}
	
	private String getPayTypeFlag(){
		// This flag goes with every channel request; on success, "0" also hides the product and
		// price line.
		return (payAmount == 0) ? "0" : "1";
	}
	
	/**
	 * Channel type 4 maps to key 1 (alipay), 5 to key 2 (unionpay), and 1, 2 or 3 to key 3 (card).
	 * Other types add nothing, and a repeated put on the same key overwrites, so each slot appears
	 * at most once. An empty channel list gives an empty map. Each call also replaces the
	 * payTypeMap field.
	 */
	private SparseIntArray buildPayTypeMap(){
		int channelType = 0;
		payTypeMap = new SparseIntArray(); 
		for(int i = 0; i < channels.size(); i++){
			// getChannelType is expected to be numeric; otherwise Integer.valueOf throws.
			channelType = Integer.valueOf(channels.get(i).getChannelType());
			if(channelType == 4){
				payTypeMap.put(1, ResourceLookup.getDrawableId(activity, "lj_alipay_btn"));
			}
			if(channelType == 5){
				payTypeMap.put(2, ResourceLookup.getDrawableId(activity, "lj_union_btn"));
			}
			if((channelType == 3 || channelType == 2 || channelType == 1)  && payTypeMap.get(ResourceLookup.getDrawableId(activity, "lj_card_btn"), 0) == 0){
				payTypeMap.put(3, ResourceLookup.getDrawableId(activity, "lj_card_btn"));
			}
		}
		return payTypeMap;
	}
	
	/**获取推荐方式资源id*/
	private Integer getPayTypeId(int channelType){
		// For example, type 5 gives key 2 and the union drawable. A key missing from the map makes
		// SparseIntArray.get return 0, which is boxed to 0.
		return buildPayTypeMap().get(getPayTypeKey(channelType));
	}

	/** The grid key of a channel type, as buildPayTypeMap gives it. */
	private int getPayTypeKey(int channelType){
		// Types 1, 2, 3 and any unlisted value all give 3, for example 7 gives 3.
		return channelType == 4 ? 1 : channelType == 5 ? 2 : 3;
	}
	
	private SparseIntArray buildSonPayTypeMap(int channelType){
		sonPayTypeMap = new SparseIntArray();
		// A recommended channel that is not offered leaves the map as it is.
		payTypeMap.delete(getPayTypeKey(currentChannelType));
		// Both fields now reference one map, so a change through either shows in the other until
		// buildPayTypeMap assigns a new payTypeMap.
		sonPayTypeMap = payTypeMap;
		return payTypeMap;
	}
	
	public void showDialog(final String text, final String callbackData, final boolean cancelable) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// A dialog is built only when none exists or the previous one is hidden, so
				// repeated taps never stack prompts.
				if (payDialog == null || !payDialog.isShowing()) {
						payDialog = DialogBuilder
								.createStyled(activity,
										"lj_all_dialog", "lj_all_dialog",
										ResourceLookup.getStyleId(activity,
												"lj_dialog_style"))
								.build();
					// The back key cannot close this dialog whatever the cancelable argument is;
					// that argument only hides the cancel button.
					payDialog.setCancelable(false);
					final TextView title = (TextView) payDialog.findViewById(ResourceLookup.getViewId(activity,"lj_dialog_title"));
					final TextView content = (TextView) payDialog.findViewById(ResourceLookup.getViewId(activity,"lj_dialog_content"));
					final Button cancleButton = (Button) payDialog.findViewById(ResourceLookup.getViewId(activity,"lj_dialog_cancle"));
					final Button confirmButton = (Button) payDialog.findViewById(ResourceLookup.getViewId(activity,"lj_dialog_confirm"));
					title.setText(activity.getResources().getString(ResourceLookup.getStringId(activity,"lj_dialog_tip")));
					content.setGravity(Gravity.CENTER);
					content.setText(text);
					if (!cancelable) {
						cancleButton.setVisibility(View.GONE);
					}
					cancleButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dismissDialog();
						}
					});
					confirmButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Confirm closes the prompt, passes callbackData to the login
							// callback, and then finishes every activity in the stack.
							dismissDialog();
							SdkState.getInstance().getLoginCallback().onResponse(callbackData);
							ActivityStack.getInstance().finishAll();
						}
					});
					payDialog.show();
				}
			}
		});
	}
	
	public void dismissDialog() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (payDialog != null && payDialog.isShowing()) {
					payDialog.dismiss();
					// Clearing the reference makes the next showDialog build a new dialog with its
					// own text and callback.
					payDialog = null;
				}
			}
		});
	}
	
	private void showLoading(String text) {
		// DialogManager creates and tracks the loading dialog; dismissLoading closes the manager's
		// current dialog rather than this field.
		loadingDialog = DialogManager.getInstance(activity).createLoading(activity, text);
		DialogManager.getInstance(activity).setLoadingActive(true);
		loadingDialog.setCancelable(false);
		loadingDialog.showMessage(text);
	}
	
	private void dismissLoading() {
		if (DialogManager.getInstance(activity).getLoadingDialog() != null
				&& DialogManager.getInstance(activity).getLoadingDialog().isShowing()) {
			DialogManager.getInstance(activity).getLoadingDialog().dismiss();
			// The manager's reference is cleared after the dismiss, so a later showLoading starts
			// from an empty state.
			DialogManager.getInstance(activity).clearLoadingDialog();
			
		}
	}
}
