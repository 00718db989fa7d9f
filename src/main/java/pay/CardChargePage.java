/*
 * Builds and drives a prepaid-card payment screen from the current pay order and pay info. getView
 * inflates the layout, shows either the fixed amount or the exchange-ratio tip, and loads carrier
 * 1's face values into the grid. Picking a carrier rebuilds the grid and resets the selected
 * value, and grid taps change it. The pay button runs validateInput, which stores the trimmed card
 * fields, then shows a blocking loading dialog and calls submitPayment with payCallback. That
 * callback closes the dialog and either opens the recharge dialog with the new order id or handles
 * the error code. Listeners rely on fields that getView sets, so it has to run first.
 */
package pay;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torrotia.platform.TORROTIAPayInfo;
import com.torrotia.platform.activity.ActivityStack;
import com.torrotia.platform.util.AppUtils;
import com.torrotia.platform.util.ResourceLookup;
import com.torrotia.platform.util.ToastUtils;
import com.torrotia.platform.view.LJGridViewExtend;

import app.dialog.DialogManager;
import app.dialog.LoadingDialog;
import app.message.MessageBuilder;
import app.message.ProtocolHolder;
import app.model.PayOrder;
import app.model.PayOrderManager;
import app.model.RoleInfo;
import app.model2.ChannelConfig;
import app.nav.ControllerRegistry;
import app.nav.ViewProvider;
import app.net.ApiManager;
import app.net.RequestApi;
import app.net.ResponseCallback;
import app.pay.PayDialogHelper;
import app.pay.manager.AccountController;
import app.pay.manager.SdkState;
import adapter.ChargeCardAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as view provider and as the listener for its own back button, pay button, carrier group
 * and face-value grid, keeping all screen state in its fields.
 */
public class CardChargePage implements View.OnClickListener,
        AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener,ViewProvider {
    private Activity activity;

    private ImageButton back;

    private TextView orderTitle;

    private ImageButton closeImg;

    private RadioGroup group;

    private TextView payMoney; // 显示支付的金额

    private LJGridViewExtend gridView; // 显示面值

    private ChargeCardAdapter adapter;

    private EditText cardNumberEdit; // 卡号

    private EditText cardPwdEdit; // 卡密

    private Button chargePayBtn; // 充值按钮

    private LayoutInflater inflater;

    private View rootView;

    private LinearLayout layout; // 金额固定时显示，需选择金额时隐藏

    private TextView textView; // 显示Layout上的提示语

    /**
     * Selected carrier, 1 to 3. validateInput matches it against the parsed channel types, so it
     * must agree with the strings given to updateCardTypes.
     */
    private int operator = 1;

    /**
     * Carrier code passed to the recharge dialog. It is always set next to operator and starts as
     * carrier 1's code.
     */
    private String operatorType = "SZX";

    /**
     * Channel configs from the pay order. They are assigned in getView and read by updateCardTypes
     * and validateInput.
     */
    private List<ChannelConfig> list = null;

    private RequestApi api;

    private String orderNo;
    private String payAmount;
    private String callbackUrl;

    /**
     * Selected face value. Each carrier switch resets it to the first amount and a grid tap
     * overwrites it. It is submitted when the pay amount is "0".
     */
    private String cardAmount;
    private PayOrder payOrder;
    private TORROTIAPayInfo payInfo;
    private LoadingDialog progressDialog;

    private String message;

    /**
     * Captured by validateInput and later passed by onSuccess to the recharge dialog.
     */
    private String cardNumber;

    private String cardPwd;

    private TextView channelTip;

    private String extra;
    private String feeCode;


    /**
     * Creates no views here. getView builds them on each call.
     */
    public CardChargePage(Activity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        api = ApiManager.getApi();
    }

    @Override
    public View getView() {
        // Order and pay info are read on every getView call, not once in the constructor.
        payOrder = PayOrderManager.getInstance().getPayOrder();
        payInfo = SdkState.getInstance().getPayInfo();
        // A null parent means the returned view is not yet attached anywhere.
        rootView = inflater.inflate(ResourceLookup.getLayoutId(activity, "lj_charge_card"), null);

        back = (ImageButton) rootView.findViewById(ResourceLookup
                .getViewId(activity, "lj_pay_back"));

        orderTitle = (TextView) rootView.findViewById(ResourceLookup
                .getViewId(activity, "lj_pay_title"));

        closeImg = (ImageButton) rootView.findViewById(ResourceLookup
                .getViewId(activity, "lj_pay_close"));

        orderTitle
                .setText(ResourceLookup.getStringId(activity, "lj_payment_card"));

        // 不显示关闭按钮
        closeImg.setVisibility(View.INVISIBLE);

        group = (RadioGroup) rootView.findViewById(ResourceLookup.getViewId(
                activity, "lj_operator_layout"));

        payMoney = (TextView) rootView.findViewById(ResourceLookup.getViewId(
                activity, "lj_current_paymoney"));

        layout = (LinearLayout) rootView.findViewById(ResourceLookup.getViewId(
                activity, "lj_card_layout"));

        textView = (TextView) rootView.findViewById(ResourceLookup.getViewId(
                activity, "lj_card_tv"));

        // 是否需要输入金额的判断
        if ("0".equals(payInfo.getPayAmount())) {
            // A "0" pay amount means the face value is chosen on screen, so the fixed-amount row
            // is hidden and the ratio tip is shown. For example, ratio 100 and goods name Coins
            // read "1元=100Coins".
            layout.setVisibility(View.GONE);
            textView.setText(Html
                    .fromHtml("请选择金额：<html><font color='#2cbc7e'>"
                            + "1元="+payInfo.getRatio() + payInfo.getPayGoodsName() + "</font></html>"));
        } else  {
            // The amount is in hundredths: "1200" shows 12元, and "1299" also shows 12元 after
            // integer division. A non-numeric value makes Integer.valueOf throw.
            payMoney.setText(Integer.valueOf(payInfo.getPayAmount())/100 + "元");
        }

        gridView = (LJGridViewExtend) rootView.findViewById(ResourceLookup
                .getViewId(activity, "lj_money_class"));
        cardNumberEdit = (EditText) rootView.findViewById(ResourceLookup
                .getViewId(activity, "lj_card_length"));
        cardPwdEdit = (EditText) rootView.findViewById(ResourceLookup
                .getViewId(activity, "lj_card_pwdlength"));
        chargePayBtn = (Button) rootView.findViewById(ResourceLookup
                .getViewId(activity, "lj_chargecard_pay"));

        channelTip = (TextView) rootView.findViewById(ResourceLookup
                .getViewId(activity, "lj_card_paytip"));
        // The initial tip matches carrier 1, the default value of operator.
        channelTip.setText(ResourceLookup.getStringId(activity, "lj_card_mobile"));


        // updateCardTypes loops over this field and not its argument, so the assignment has to
        // come before the call.
        list = payOrder.getChannels();
        updateCardTypes(list, "1");


        // Listeners are attached only after all the fields they use are ready.
        gridView.setOnItemClickListener(this);
        back.setOnClickListener(this);
        chargePayBtn.setOnClickListener(this);
        group.setOnCheckedChangeListener(this);
        return rootView;
    }

    /**
     * Shows the face values of the channel whose type equals cardType and sets the hints. The
     * first value becomes cardAmount, and if no channel matches, get(0) on the empty list throws.
     */
    private void updateCardTypes(List<ChannelConfig> list, String cardType) {
        // Every channel whose type matches adds its amounts to this one list, and each match
        // rebuilds the adapter from it.
        List<String> amounts = new ArrayList<String>();
        for (int i = 0; i < this.list.size(); i++) {
            if (this.list.get(i).getChannelType()
                    .equals(cardType)) {
                for (int j = 0; j < this.list.get(i).getAvailableAmounts()
                        .size(); j++) {
                    amounts.add(this.list.get(i).getAvailableAmounts().get(j));
                }
                adapter = new ChargeCardAdapter(activity,
                        amounts);
                gridView.setAdapter(adapter);

                // Carrier 1 hints omit lengths because validateInput applies no length check when
                // operator is 1.
                if (cardType.equals("1")) {
                    cardNumberEdit.setHint("请输入卡号");
                    cardPwdEdit.setHint("请输入卡密");

                } else {
                    // Index 0 of the input lengths is the card-number length and index 1 is the
                    // password length, the same entries that validateInput enforces.
                    cardNumberEdit.setHint("请输入卡号("
                            + this.list.get(i).getInputLengths().get(0) + "位)");
                    cardPwdEdit.setHint("请输入卡密("
                            + this.list.get(i).getInputLengths().get(1) + "位)");
                }
            }
        }
        // For example, amounts ["20","50"] make "20" the value submitted when the grid is never
        // tapped.
        cardAmount = amounts.get(0);
    }

    @Override
    public void onClick(View v) {
        // Only back and the pay button use this listener, so every other click is treated as pay.
        if (v.getId() == ResourceLookup.getViewId(activity,
                "lj_pay_back")) {
            ControllerRegistry.getInstance().getPayController(activity).navigateTo("back");
        } else {
            if (validateInput()) {
                // 验证输入是否有问题
                showProgress("订单创建中...");
                // These values are read at click time, so changes to pay info after getView are
                // picked up.
                orderNo = payInfo.getPayOrder();
                payAmount = payInfo.getPayAmount();
                callbackUrl = payInfo.getCallbackurl();
                // Pay amount "0" sends the chosen face value. Any other amount is sent as the
                // original string, for example "1200".
                if ("0".equals(payAmount)) {
                    api.submitPayment("0", orderNo, cardAmount, extra,
                            feeCode, "3", callbackUrl, payCallback);
                } else {
                    api.submitPayment("1", orderNo, payAmount, extra, feeCode,
                            "3", callbackUrl, payCallback);
                }
            }
        }
    }

    // 选择运营商处理
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == ResourceLookup.getViewId(activity,
                "lj_mobile_card")) {
            // Every branch hides the keyboard, rebuilds the grid and updates operator,
            // operatorType and the tip together. Any checked id other than the first two selects
            // carrier 3.
            AppUtils.hideSoftKeyboard(activity);
            updateCardTypes(list, "1");
            operator = 1;
            operatorType = "SZX";
            channelTip.setText(ResourceLookup.getStringId(activity, "lj_card_mobile"));
        } else if (checkedId == ResourceLookup.getViewId(activity,
                "lj_unicom_card")) {
            AppUtils.hideSoftKeyboard(activity);
            updateCardTypes(list, "2");
            operator = 2;
            operatorType = "UNICOM";
            channelTip.setText(ResourceLookup.getStringId(activity, "lj_card_unicom"));
        } else {
            AppUtils.hideSoftKeyboard(activity);
            updateCardTypes(list, "3");
            operator = 3;
            operatorType = "TELECOM";
            channelTip.setText(ResourceLookup.getStringId(activity, "lj_card_telecome"));
        }
    }

    // 面值设置
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Only the visible cells have child views, so the loop walks those, counted from the
        // first visible position. The tapped cell is highlighted through the view argument.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View v = parent.getChildAt(i);
            if (position == parent.getFirstVisiblePosition() + i) {
                // The price comes from the adapter for the carrier now shown, so the value matches
                // the visible grid.
                cardAmount = adapter.getPrice(position);
                view.setBackgroundResource(ResourceLookup.getDrawableId(
                        activity, "lj_charge_price_press"));
            } else {
                v.setBackgroundResource(ResourceLookup.getDrawableId(activity,
                        "lj_charge_price_normal"));
            }
        }
    }

    /**
     * The dialog is registered as DialogManager's active loading dialog and cannot be cancelled.
     * Only onError and onSuccess dismiss it.
     */
    private void showProgress(String text) {
        progressDialog = DialogManager.getInstance(activity).createLoading(activity, text);
        DialogManager.getInstance(activity).setLoadingActive(true);
        progressDialog.setCancelable(false);
        progressDialog.showMessage(text);
    }

    /**
     * Acts on the manager's loading dialog, not progressDialog, and skips the dismissal when that
     * dialog is absent or already hidden.
     */
    private void dismissProgress() {
        if (DialogManager.getInstance(activity).getLoadingDialog() != null &&
                DialogManager.getInstance(activity).getLoadingDialog().isShowing()) {
            DialogManager.getInstance(activity).getLoadingDialog().dismiss();
            DialogManager.getInstance(activity).clearLoadingDialog();
        }
    }

    /**
     * Handles the submitPayment response. onCancel and onFinish do nothing, so the dialog closes
     * only in onError or onSuccess.
     */
    private ResponseCallback payCallback = new ResponseCallback() {
        @Override
        public void onError(int apiCode, int errorCode, String errorMessage) {
            dismissProgress();
            // Only 1102, 1111 and 1006 have handling. Every other code just closes the dialog, and
            // the server's errorMessage is not displayed.
            switch (errorCode) {
                case 1102:
                    message = "参数错误";
                    ToastUtils.showLongToast(activity, message);
                    break;
                case 1111:
                    message = "创建订单失败";
                    ToastUtils.showLongToast(activity, message);
                    break;
                case 1006:
                    // Code 1006 finishes every activity on the stack, stops the account service,
                    // clears the session and then sends the login-needed message to the session
                    // callback.
                    ActivityStack.getInstance().finishAll();
                    AccountController.getInstance().stopService(activity);
                    AccountController.getInstance().clearSession();// 清空session信息

                    SdkState
                            .getInstance()
                            .getSessionCallback()
                            .onResponse(
                                    ProtocolHolder
                                            .getMessageBuilder()
                                            .buildCodeMessage(
                                                    MessageBuilder.loginNeedAction));
                    break;

                default:
                    break;
            }
        }

        @Override
        public void onCancel(int apiCode) {

        }

        @Override
        public void onFinish(int apiCode) {

        }

        @Override
        public void onSuccess(int apiCode, Object object) {
            dismissProgress();
            // The response object must be a RoleInfo, since the cast fails for any other type.
            String orderId = ((RoleInfo) object).getOrderId();
            // Only "0" takes this branch, and there the selected face value is used both as the
            // shown price and as the card amount.
            if ("0".equals(payInfo.getPayAmount())) {
                PayDialogHelper.getInstance().showRechargeDialog(activity,
                        orderId, cardAmount, cardAmount, cardNumber, cardPwd,
                        operatorType);
            } else {
                // Any other amount is parsed and divided by 100, so "1200" is passed as "12" next
                // to the selected face value.
                String price = String.valueOf(Integer.valueOf(payInfo
                        .getPayAmount())
                        / 100);
                PayDialogHelper.getInstance().showRechargeDialog(activity,
                        orderId, price, cardAmount, cardNumber, cardPwd,
                        operatorType);
            }

        }
    };

    /**
     * Requires a non-empty trimmed card number and password. For carriers 2 and 3 their lengths
     * must also equal the configured input lengths. The trimmed values are kept for the recharge
     * dialog.
     */
    public boolean validateInput() {
        boolean flag = false;
        cardNumber = cardNumberEdit.getText()
                .toString().trim();
        cardPwd = cardPwdEdit.getText().toString()
                .trim();

        // 判断卡号和卡密不能为空
        if (TextUtils.isEmpty(cardNumber)) {
            ToastUtils.showLongToast(activity, activity.getResources()
                    .getString(ResourceLookup.getStringId(activity, "lj_charge_card_num")));
            return false;
        } else if (TextUtils.isEmpty(cardPwd)) {
            ToastUtils.showLongToast(activity, activity.getResources()
                    .getString(ResourceLookup.getStringId(activity, "lj_charge_card_pwd")));
            return false;
        } else {
            // The length check runs only for the channel whose parsed type equals operator. With
            // operator 1 the loop still parses every channel type but checks nothing.
            for (int i = 0; i < list.size(); i++) {

                int channelType = Integer.valueOf(list.get(i)
                        .getChannelType());
                if (operator != 1 && operator == channelType) {
                    int cardNumberLength = Integer.valueOf(list.get(i)
                            .getInputLengths().get(0));
                    int cardPwdLength = Integer.valueOf(list.get(i)
                            .getInputLengths().get(1));
                    // For example, lengths ["15","19"] reject a 14-character number with the
                    // card-number toast before the password length is compared.
                    if (cardNumber.length() != cardNumberLength) {
                        ToastUtils.showLongToast(activity, "请输入正确的卡号");
                        return false;
                    } else if (cardPwd.length() != cardPwdLength) {
                        ToastUtils.showLongToast(activity, "请输入正确的卡密");
                        return false;
                    }
                }

            }
            flag = true;
        }
        return flag;
    }
}
