/*
 * Shows one text cell per price string in a grid of amounts. Each cell reads the price followed by
 * 元, in black and centred, at least 40 dp tall, on the lj_charge_price_normal background. The list
 * is kept by reference, so getCount, getItem and getPrice read whatever it holds at the time of
 * the call.
 */
package adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torrotia.platform.util.DeviceInfo;
import com.torrotia.platform.util.ResourceLookup;

import java.util.List;

/**
 * The grid of amounts, in yuan, that a card or an online channel offers.
 */
public class ChargeCardAdapter extends BaseAdapter {

    private Activity activity;
    private List<String> prices;

    public ChargeCardAdapter(Activity activity, List<String> prices) {
        this.activity = activity;
        this.prices = prices;
    }

    /**
     * Same element as getItem, but typed as a String so callers need no cast; a position outside
     * the list throws from List.get.
     */
    public String getPrice(int position) {
        return prices.get(position);
    }

    @Override
    public int getCount() {
        return prices.size();
    }

    @Override
    public Object getItem(int position) {
        return prices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they name a slot and not a price.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when the grid offers one. The cast holds because this adapter only
        // ever hands out TextViews, and every property is set again below so a reused cell keeps
        // nothing of its old price: for "50" the cell reads 50元.
        TextView price = convertView == null ? new TextView(activity) : (TextView) convertView;
        price.setText(prices.get(position) + "元");
        price.setTextColor(Color.BLACK);
        price.setGravity(Gravity.CENTER);
        price.setMinHeight(DeviceInfo.dpToPx(activity, 40));
        price.setBackgroundResource(ResourceLookup.getDrawableId(activity, "lj_charge_price_normal"));
        return price;
    }
}
