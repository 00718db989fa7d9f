/*
 * Builds and drives a prepaid-card payment screen. getView inflates the layout, reads the current
 * pay order and pay info, and fills the face-value grid for carrier 1. The radio group switches
 * carrier, which rebuilds the grid and resets the chosen face value, and taps on the grid change
 * that value. The pay button validates the card number and password, shows a loading dialog that
 * cannot be cancelled and submits the payment with payCallback. On success the callback opens the
 * recharge dialog with the new order id and the card fields captured during validation, and on
 * some error codes it shows a toast or ends the session. getView must run before any listener
 * fires, because it sets every field the listeners read.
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
 * Acts as the view provider and also as the listener for its own back button, pay button, carrier
 * group and face-value grid, so all screen state lives in the fields below.
 */
public class CardChargeLandPage implements View.OnClickListener,
        AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener, ViewProvider {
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
     * Carrier selected on the radio group: 1, 2 or 3. It is compared against the integer value of
     * each channel type in validateInput, so it must match the channel types used in
     * updateCardTypes.
     */
    private int operator = 1;

    /**
     * Carrier code handed to the recharge dialog. It is changed together with operator in
     * onCheckedChanged and starts out matching carrier 1.
     */
    private String operatorType = "SZX";

    /**
     * Channel configs taken from the pay order in getView. updateCardTypes and validateInput both
     * read this field.
     */
    private List<ChannelConfig> list = null;

    private RequestApi api;

    private String orderNo;
    private String payAmount;
    private String callbackUrl;

    /**
     * Face value currently selected. updateCardTypes resets it to the carrier's first amount and
     * grid taps replace it. It is the amount submitted and shown when the pay amount is "0".
     */
    private String cardAmount;
    private PayOrder payOrder;
    private TORROTIAPayInfo payInfo;
    private LoadingDialog progressDialog;

    private String message;

    /**
     * Filled by validateInput just before submission and read later by onSuccess, so they hold the
     * values that passed validation.
     */
    private String cardNumber;

    private String cardPwd;

    private TextView channelTip;

    private String extra;
    private String feeCode;

    /**
     * Only stores the activity, its inflater and the API. No views exist until getView is called.
     */
    public CardChargeLandPage(Activity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        api = ApiManager.getApi();
    }

    @Override
    public View getView() {
        // Pay order and pay info are fetched again on each getView call, so a later call picks up
        // whatever order is current at that time.
        payOrder = PayOrderManager.getInstance().getPayOrder();
        payInfo = SdkState.getInstance().getPayInfo();
        // Inflated with a null parent, so the caller attaches the returned view.
        rootView = inflater.inflate(ResourceLookup.getLayoutId(activity, "lj_charge_card_land"), null);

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
            // A pay amount of "0" lets the user pick the face value, so the fixed-amount row is
            // hidden and the tip shows the exchange ratio. For example, ratio 10 and goods name
            // Gold give "1元=10Gold".
            layout.setVisibility(View.GONE);
            textView.setText(Html
                    .fromHtml("请选择金额：<html><font color='#2cbc7e'>"
                            + "1元="+payInfo.getRatio() + payInfo.getPayGoodsName() + "</font></html>"));
        } else  {
            // Otherwise the amount is read as hundredths. "600" shows 6元, and integer division
            // drops the rest, so "650" also shows 6元. A non-numeric amount makes Integer.valueOf
            // throw.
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
        // The tip starts on carrier 1's text to agree with the default operator value of 1.
        channelTip.setText(ResourceLookup.getStringId(activity, "lj_card_mobile"));


        // The channel list must be loaded before updateCardTypes, which reads the field and not its
        // argument.
        list = payOrder.getChannels();
        updateCardTypes(list, "1");


        // Listeners are attached last, once every field they read has been set.
        gridView.setOnItemClickListener(this);
        back.setOnClickListener(this);
        chargePayBtn.setOnClickListener(this);
        group.setOnCheckedChangeListener(this);
        return rootView;
    }

    /**
     * Rebuilds the face-value grid for one carrier and resets cardAmount to that carrier's first
     * value. The parameter is ignored and this.list is read, so the field has to be set first. If
     * no channel type matches, amounts stays empty and get(0) throws.
     */
    private void updateCardTypes(List<ChannelConfig> list, String cardType) {
        // Amounts are gathered across every channel whose type matches. Two matching channels
        // would therefore share one grid, and the hints would come from the last of them.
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

                // Carrier 1 gets hints without lengths, which agrees with validateInput skipping
                // the length check when operator is 1.
                if (cardType.equals("1")) {
                    cardNumberEdit.setHint("请输入卡号");
                    cardPwdEdit.setHint("请输入卡密");

                } else {
                    // For carriers other than "1", getInputLengths holds the expected card-number
                    // length at index 0 and the password length at index 1. validateInput checks
                    // the same two entries.
                    cardNumberEdit.setHint("请输入卡号("
                            + this.list.get(i).getInputLengths().get(0) + "位)");
                    cardPwdEdit.setHint("请输入卡密("
                            + this.list.get(i).getInputLengths().get(1) + "位)");
                }
            }
        }
        // For example, amounts ["10","30","50"] make "10" the value submitted if the user pays
        // without tapping the grid.
        cardAmount = amounts.get(0);
    }

    @Override
    public void onClick(View v) {
        // Any click other than back comes from the pay button, the only other view given this
        // listener.
        if (v.getId() == ResourceLookup.getViewId(activity,
                "lj_pay_back")) {
            // Back hands navigation to the pay controller and submits nothing.
            ControllerRegistry.getInstance().getPayController(activity).navigateTo("back");
        } else {
            if (validateInput()) {
                // 验证输入是否有问题
                showProgress("订单创建中...");
                // Order number, amount and callback URL are re-read from pay info at click time
                // rather than kept from getView.
                orderNo = payInfo.getPayOrder();
                payAmount = payInfo.getPayAmount();
                callbackUrl = payInfo.getCallbackurl();
                // With a pay amount of "0" the selected face value is sent. Otherwise the pay
                // amount string goes out as it is, for example "600" and not "6".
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
        // Every branch hides the keyboard, rebuilds the grid, which resets cardAmount, and updates
        // operator, operatorType and the tip together. Any id other than the first two falls
        // through to carrier 3.
        if (checkedId == ResourceLookup.getViewId(activity,
                "lj_mobile_card")) {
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
                // getPrice reads the adapter that updateCardTypes built for the current carrier,
                // so the value belongs to the grid on screen.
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
     * Registers the dialog with DialogManager as the active loading dialog. Because it cannot be
     * cancelled, the screen stays blocked until onError or onSuccess dismisses it.
     */
    private void showProgress(String text) {
        progressDialog = DialogManager.getInstance(activity).createLoading(activity, text);
        DialogManager.getInstance(activity).setLoadingActive(true);
        progressDialog.setCancelable(false);
        progressDialog.showMessage(text);
    }

    private void dismissProgress() {
        // Goes through the manager's current loading dialog rather than progressDialog, and does
        // nothing when no dialog is showing.
        if (DialogManager.getInstance(activity).getLoadingDialog() != null &&
                DialogManager.getInstance(activity).getLoadingDialog().isShowing()) {
            DialogManager.getInstance(activity).getLoadingDialog().dismiss();
            DialogManager.getInstance(activity).clearLoadingDialog();
        }
    }

    /**
     * Receives the submitPayment result. Only onError and onSuccess act, and both close the
     * loading dialog first.
     */
    private ResponseCallback payCallback = new ResponseCallback() {
        @Override
        public void onError(int apiCode, int errorCode, String errorMessage) {
            dismissProgress();
            // Codes 1102 and 1111 show a fixed toast. Any other code only closes the dialog, and
            // errorMessage is not shown.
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
                    // For code 1006, every activity on the stack is finished, the account service
                    // is stopped and the session is cleared, and then the session callback gets a
                    // login-needed message.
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
            // The result is cast to RoleInfo to read the order id, and any other type throws
            // ClassCastException.
            String orderId = ((RoleInfo) object).getOrderId();
            // An empty or "0" pay amount means the user chose the face value, so cardAmount fills
            // both amount arguments of the dialog.
            if (TextUtils.isEmpty(payInfo.getPayAmount())
                    || "0".equals(payInfo.getPayAmount())) {
                PayDialogHelper.getInstance().showRechargeDialog(activity,
                        orderId, cardAmount, cardAmount, cardNumber, cardPwd,
                        operatorType);
            } else {
                // Otherwise the fixed amount is shown in whole units, so "600" gives "6", and it
                // is passed together with the selected face value.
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
     * Reads and trims both fields into cardNumber and cardPwd, which the success callback later
     * passes on. It returns false after showing a toast on the first problem. Carrier 1 is checked
     * only for non-empty fields. Other carriers must match their channel's input lengths, and every channel type must parse as an integer.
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
            // Only a channel whose parsed type equals operator is length-checked, so carrier 1
            // never reaches the length comparison.
            for (int i = 0; i < list.size(); i++) {

                int channelType = Integer.valueOf(list.get(i)
                        .getChannelType());
                if (operator != 1 && operator == channelType) {
                    int cardNumberLength = Integer.valueOf(list.get(i)
                            .getInputLengths().get(0));
                    int cardPwdLength = Integer.valueOf(list.get(i)
                            .getInputLengths().get(1));
                    // For example, lengths ["17","18"] reject a 16-character card number before
                    // the password length is looked at.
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
