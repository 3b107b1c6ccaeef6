/*
 * Shows one row per passenger from four parallel comma-separated strings, name, ID card code,
 * order code and password, where the entries at the same index describe the same passenger. The
 * row count comes only from the name string, so the other three strings need at least that many
 * entries or indexing them throws. Each row masks the middle of the card code.
 */
package com.melritix.trip.mode.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melritix.bayun.R;

public class PassengerAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Defaults are replaced by the constructor, so a null argument replaces them and split would
     * then throw.
     */
    private String Name = "";
    private String CardCode = "";
    private String OrderCode = "";
    private String PassWord = "";
    public PassengerAdapter(Context mContext,String name,String cardCode,String orderCode,String passWord){
        super();
        this.mContext = mContext;
        this.Name = name;
        this.CardCode = cardCode;
        this.OrderCode = orderCode;
        this.PassWord = passWord;
    }
    @Override
    public int getCount() {
        // Each call splits again; "a,b" gives 2, an empty string gives 1, and trailing empty
        // entries are dropped, so "a,b," also gives 2.
        return Name.split(",").length;
    }

    @Override
    public Object getItem(int position) {
        return Name.split(",")[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_passenger, null);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.cardCode = (TextView) convertView.findViewById(R.id.cardCode);
            viewHolder.orderCode = (TextView) convertView.findViewById(R.id.num);
            viewHolder.passWord = (TextView) convertView.findViewById(R.id.pass);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Rows are indexed by position into the split strings, so order in all four strings must
        // match.
        viewHolder.name.setText(Name.split(",")[position]);
        String cardcode = CardCode.split(",")[position];
        // Keeps the first six and last two characters around twelve asterisks, so
        // "ABCDEFGHIJKLMNOPQR" shows "ABCDEF************QR"; a code shorter than six characters
        // throws.
        viewHolder.cardCode.setText(cardcode.substring(0, 6)+"************"+ cardcode.substring(cardcode.length()-2));
        viewHolder.orderCode.setText(OrderCode.split(",")[position]);
        viewHolder.passWord.setText(PassWord.split(",")[position]);
        return convertView;
    }

    static class ViewHolder{
        public TextView name;
        public TextView cardCode;
        public TextView orderCode;
        public TextView passWord;
    }


}
