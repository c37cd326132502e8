/*
 * Lists a user's delivery receivers, one row each with consignee, phone, full address and a
 * default flag, plus edit and delete buttons that hand the row's Receiver back to the owning
 * ReceiverListActivity. Rows are inflated once and recycled through a ViewHolder in the view tag,
 * so every field and both listeners are rebound on each getView. Editing calls processEditReceiver
 * directly; deleting first shows a confirmation dialog and calls requestDeleteReceiver with the id
 * only when the positive button is pressed.
 */
package com.wd.wdmall.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.wd.wdmall.R;
import com.wd.wdmall.activity.ReceiverListActivity;
import com.wd.wdmall.model.Receiver;

import java.util.List;

public class ReceiverListAdapter extends BaseAdapter {

    List<Receiver> mReceiverList;

    private LayoutInflater inflater;
    ReceiverListActivity mActivity;

    /**
     * The activity serves both as the context for the inflater and the dialog and as the target of
     * the edit and delete callbacks.
     */
    public ReceiverListAdapter(ReceiverListActivity activity, List<Receiver> data){
        mActivity = activity;
        mReceiverList = data;
        inflater = LayoutInflater.from(mActivity);
    }

    @Override
    public int getCount() {
        return mReceiverList.size();
    }

    @Override
    public Object getItem(int position) {
        return mReceiverList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null){
            convertView = inflater.inflate(R.layout.item_receiver_list,null);
            holder =new ViewHolder();

            holder.mNameTV = (TextView)convertView.findViewById(R.id.item_receiver_list_name_tv);
            holder.mPhoneTV = (TextView)convertView.findViewById(R.id.item_receiver_list_phone_tv);
            holder.mAddressTV = (TextView)convertView.findViewById(R.id.item_receiver_list_address_tv);
            holder.mDefaultTV = (TextView)convertView.findViewById(R.id.item_receiver_list_default_tv);

            holder.mEditBtn = (Button)convertView.findViewById(R.id.item_receiver_list_edit_btn);
            holder.mDeleteBtn = (Button)convertView.findViewById(R.id.item_receiver_list_del_btn);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        final Receiver receiver = mReceiverList.get(position);
        holder.mNameTV.setText(receiver.getConsignee());
        holder.mPhoneTV.setText(receiver.getPhone());
        // Area name and street address are joined with no separator between them.
        holder.mAddressTV.setText(receiver.getAreaName() + receiver.getAddress());
        // The default flag is appended to the text the view already holds; only text ending in the
        // full-width colon gets 是 (default) or 否 (not default) added, and any other text is shown
        // unchanged.
        String defaultAddress = holder.mDefaultTV.getText().toString();
        // A recycled view still carries the previous answer; drop it before appending
        if (defaultAddress.endsWith("：是") || defaultAddress.endsWith("：否")) {
            // Dropping one character leaves the text ending in the colon, e.g. a label ending in
            // "：否" becomes one ending in "：" and then takes the current receiver's answer.
            defaultAddress = defaultAddress.substring(0, defaultAddress.length() - 1);
        }
        if (defaultAddress.endsWith("：")){
            if (receiver.isDefault()) {
                defaultAddress += "是";
            }else{
                defaultAddress += "否";
            }
        }
        holder.mDefaultTV.setText(defaultAddress);

        // Both click listeners are reattached on each bind and capture this row's Receiver, so a
        // recycled row acts on the receiver it now shows.
        holder.mEditBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.processEditReceiver(receiver);
            }
        });

        holder.mDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(mActivity)
                        .setMessage("您确定要移除此收货地址吗？")
                        .setPositiveButton("确定",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The id is turned into a string by concatenating it with an empty
                                // string before it is passed to the activity.
                                mActivity.requestDeleteReceiver(receiver.getId() + "");
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                }).show();
            }
        });

        return convertView;
    }

    static class ViewHolder{
        TextView mNameTV;
        TextView mPhoneTV;
        TextView mAddressTV;
        TextView mDefaultTV;

        Button mEditBtn;
        Button mDeleteBtn;
    }
}
