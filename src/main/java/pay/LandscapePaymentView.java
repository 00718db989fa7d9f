/*
 * Lets the user choose a payment amount in a landscape layout. getView reads the current pay info
 * and pay order, shows the coin exchange ratio and fills a grid with this channel's preset amounts
 * that exceed the pay amount. Grid taps, the text box and the next button share selectedIndex and
 * selectedPrice: a tap records a preset, typing removes its highlight, and next pays the typed
 * amount if there is one, else the preset. Amounts are in yuan and are multiplied by 100 before
 * startPay, which subclasses may override along with the title and channel given to the protected
 * constructor.
 */
package pay;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.torrotia.platform.TORROTIAPayInfo;
import com.torrotia.platform.util.PlatformLogger;
import com.torrotia.platform.util.ResourceLookup;

import adapter.ChargeCardAdapter;
import app.model.PayOrder;
import app.model.PayOrderManager;
import app.model2.ChannelConfig;
import app.nav.ControllerRegistry;
import app.nav.ViewProvider;
import app.pay.AlipayController;
import app.pay.manager.SdkState;

import java.util.ArrayList;
import java.util.List;

public class LandscapePaymentView implements TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener, ViewProvider {
	// UI references
	private View root;
	private LayoutInflater inflater;
	protected Activity activity;
	private ImageButton backButton;
	private TextView titleText;
	private TextView ratioText;
	private EditText otherMoneyInput;
	private Button nextButton;
	private ImageButton closeButton;
	private GridView moneyGrid;
	private PlatformLogger logger = PlatformLogger.getLogger(LandscapePaymentView.class.getName());

	private ChargeCardAdapter adapter;
	/**
	 * selectedIndex is the adapter position of the highlighted cell. selectedPrice is the chosen
	 * preset in yuan as text, or null when there is none.
	 */
	private int selectedIndex;
	private String selectedPrice;
	private TORROTIAPayInfo payInfo;
	private List<ChannelConfig> priceList;
	private PayOrder payConfig;

	private String titleName;
	private String channelType;

	/**
	 * Defaults to the Alipay title resource and channel type.
	 */
	public LandscapePaymentView(Activity activity) {
		this(activity, "lj_payment_alipay", "4");
	}

	protected LandscapePaymentView(Activity activity, String titleName, String channelType) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		this.titleName = titleName;
		this.channelType = channelType;
	}

	@Override
	public View getView() {
		// Both come from shared singletons on every getView call, so the screen reflects the order
		// current at that moment.
		payInfo = SdkState.getInstance().getPayInfo();
		payConfig = PayOrderManager.getInstance().getPayOrder();
		root = inflater.inflate(ResourceLookup.getLayoutId(activity, "lj_pay_asynview_land"), null);
		backButton = (ImageButton) root.findViewById(ResourceLookup.getViewId(activity, "lj_pay_back"));
		titleText = (TextView) root.findViewById(ResourceLookup.getViewId(activity, "lj_pay_title"));
		closeButton = (ImageButton) root.findViewById(ResourceLookup.getViewId(activity, "lj_pay_close"));
		titleText.setText(activity.getResources().getString(ResourceLookup.getStringId(activity, titleName)));
		// INVISIBLE hides the close button but keeps its space in the layout.
		closeButton.setVisibility(View.INVISIBLE);
		ratioText = (TextView) root.findViewById(ResourceLookup.getViewId(activity, "lj_exchange_ratio"));
		otherMoneyInput = (EditText) root.findViewById(ResourceLookup.getViewId(activity, "lj_pay_other_money"));
		nextButton = (Button) root.findViewById(ResourceLookup.getViewId(activity, "lj_pay_next"));
		// With a ratio of 10, the label reads "1元 =10" followed by the goods name.
		ratioText.setText("1元 =" + payInfo.getRatio() + payInfo.getPayGoodsName());

		moneyGrid = (GridView) root.findViewById(ResourceLookup.getViewId(activity, "lj_money_class"));
		priceList = payConfig.getChannels();
		// Only the channel whose type equals this picker's, "4" for Alipay, supplies the preset amounts.
		loadPriceOptions(priceList, channelType);
		moneyGrid.setOnItemClickListener(this);
		otherMoneyInput.addTextChangedListener(this);

		nextButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		return root;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceLookup.getViewId(activity, "lj_pay_next")) {
			logger.debug(selectedPrice);
			// Typed text wins over the grid: typing "30" pays "3000", while an empty box with
			// preset "50" pays "5000". Either value must parse as a whole number of yuan.
			String otherMoney = otherMoneyInput.getText().toString().trim();
			if (TextUtils.isEmpty(otherMoney)) {
				// With no preset to pick and nothing typed there is no amount to pay.
				if (selectedPrice != null) {
					startPay(String.valueOf(Integer.valueOf(selectedPrice) * 100));
				}
			} else {
				startPay(String.valueOf(Integer.valueOf(otherMoney) * 100));
			}
			
		} else {
			// Only next and back have this listener, so this branch handles back.
			ControllerRegistry.getInstance().getPayController(activity).navigateTo("back");
		}

	}

	/** Hands the amount, in fen, to the channel's pay controller. */
	protected void startPay(String funds) {
		AlipayController.getInstance().startPay(activity, funds);
	}

	@SuppressWarnings("unchecked")
	private void loadPriceOptions(List<ChannelConfig> channellist, String channelType) {
		List<String> list = new ArrayList<String>();
		for (int y = 0; y < priceList.size(); y++) {
			// 找到支付宝支付
			if (priceList.get(y).getChannelType().equals(channelType)) {
				// 添加支付宝金额列表
				for (int k = 0; k < priceList.get(y).getAvailableAmounts().size(); k++) {
					// 游戏币兑换规则
					if (Integer.valueOf(payInfo.getPayAmount()) < Integer.valueOf(priceList.get(y).getAvailableAmounts().get(k))) {
						list.add(priceList.get(y).getAvailableAmounts().get(k));
					}
				}
				adapter = new ChargeCardAdapter(activity, list);
				moneyGrid.setAdapter(adapter);
			}
		}
		// 默认默认显示第一个
		// With no preset above the amount nothing is selected.
		selectedPrice = list.isEmpty() ? null : list.get(0);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only visible cells exist as children, and child i shows position firstVisible + i. With
		// position 4 first visible, a tap on position 6 highlights child 2 and resets the others.
		for (int i = 0; i < parent.getChildCount(); i++) {
			View v = parent.getChildAt(i);
			if (position == parent.getFirstVisiblePosition() + i) {
				selectedIndex = position;
				selectedPrice = adapter.getPrice(position);
				view.setBackgroundResource(ResourceLookup.getDrawableId(activity, "lj_charge_price_press"));
			} else {
				v.setBackgroundResource(ResourceLookup.getDrawableId(activity, "lj_charge_price_normal"));
			}
		}
	}

	/**
	 * TextWatcher requires this method; nothing is needed before or after a change.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Typed text removes the highlight but leaves selectedPrice set; onClick ignores it while
		// the box has text. Clearing the box asks the adapter to redraw the grid.
		if (!TextUtils.isEmpty(s)) {
			// The selected cell has no child view while it is scrolled away or the grid is empty.
			View selected = moneyGrid.getChildAt(selectedIndex - moneyGrid.getFirstVisiblePosition());
			if (selected != null) {
				selected.setBackgroundResource(ResourceLookup.getDrawableId(activity, "lj_charge_price_normal"));
			}
		} else if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
