/*
 * Builds one pay button per entry of a SparseIntArray, read by index, so the buttons follow
 * ascending key order. Each value is a drawable id that serves twice: as the button's background,
 * and through its entry name as the key for the label's string resource. A drawable named lj_pay_x
 * is therefore labelled with the string lj_pay_x.
 */
package adapter;

import android.app.Activity;
import android.graphics.Color;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torrotia.platform.util.DeviceInfo;
import com.torrotia.platform.util.ResourceLookup;

/**
 * The grid of pay-way buttons, in the map's key order; each value is the button's drawable id,
 * and the button's word is the string of the same name.
 */
public class PayWayAdapter extends BaseAdapter {

    private SparseIntArray payWays;
    private Activity activity;

    public PayWayAdapter(SparseIntArray payWays, Activity activity) {
        this.payWays = payWays;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return payWays.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the drawable id stored at this index, not the map key.
        return payWays.valueAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView button = convertView == null ? new TextView(activity) : (TextView) convertView;
        int drawableId = payWays.valueAt(position);
        button.setBackgroundResource(drawableId);
        // The drawable and its label must share one entry name, because the label is looked up by
        // the drawable's name on each call.
        button.setText(ResourceLookup.getStringId(activity, activity.getResources().getResourceEntryName(drawableId)));
        button.setTextColor(Color.WHITE);
        button.setGravity(Gravity.CENTER);
        button.setMinHeight(DeviceInfo.dpToPx(activity, 48));
        return button;
    }
}
