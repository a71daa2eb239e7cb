/*
 * Adapter that turns a list of BidHistoryModel entries into RecyclerView rows inflated from
 * bidresquesthistorylist. onCreateViewHolder builds a holder that finds the row's text views once.
 * onBindViewHolder copies one model's game name, session or pana, digits, points, transaction id
 * and date into those views and adds a coloured result line chosen by the win status. getItemCount
 * reads the same list that the constructor stored.
 */
package com.rendaza.milangames.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rendaza.milangames.Model.BidHistoryModel;
import com.rendaza.milangames.R;

import java.util.ArrayList;
import java.util.Locale;

public class BitHistorystarAdapter extends RecyclerView.Adapter<BitHistorystarAdapter.MyViewHolder> {
    Locale locale;
    private ArrayList<BidHistoryModel> result=new ArrayList<>();

    public BitHistorystarAdapter(Context activity, ArrayList<BidHistoryModel> result) {
        // The empty list created at the field is replaced by the caller's list itself, so later
        // changes to that list are what binding and getItemCount read.
        this.result=result;

    }

    @Override
    public BitHistorystarAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // infalte the item Layout
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.bidresquesthistorylist, parent, false);

        return new MyViewHolder(v); // pass the view to View Holder
    }

    // binds the data with our views in string format
    @Override
    public void onBindViewHolder(final BitHistorystarAdapter.MyViewHolder holder, int position) {

        final BidHistoryModel model = result.get(position);
        holder.tvnumber.setText(model.getGame_name());
        // An empty session falls back to the pana value in the same view. getSession must not
        // return null, since isEmpty is called on it directly.
        holder.tvsession.setText(model.getSession().isEmpty() ? model.getPana() : model.getSession());
        holder.tvdigit.setText(model.getDigits());
        holder.tvamount.setText(model.getPoints());
        holder.tvtxid.setText(model.getBid_tx_id());
        holder.tvdate.setText(model.getBid_date());
        // The transaction-time line reuses the bid date with a fixed label rather than a separate
        // field.
        holder.tv_transaction_time.setText("Transaction Time: "+model.getBid_date());
        // Status "1" shows the win amount in green, "2" shows the bid points as a loss in red, and
        // any other value shows a pending message in orange-yellow. Each branch sets visibility,
        // text and colour again, because a recycled holder still carries the previous row's
        // values.
        if(model.getWin_status().equals("1"))
        {
            holder.tv_result.setVisibility(View.VISIBLE);
            holder.tv_result.setText("Congratulation ! you win "+model.getWin_amount());
            holder.tv_result.setTextColor(ContextCompat.getColor(holder.itemView.getContext(),R.color.greenhome));
        }
        else
        {
            if(model.getWin_status().equals("2"))
            {
                holder.tv_result.setVisibility(View.VISIBLE);
                holder.tv_result.setText("Sorry ! you a loss "+model.getPoints());
                holder.tv_result.setTextColor(Color.RED);
            }
            else
            {
                holder.tv_result.setVisibility(View.VISIBLE);
                holder.tv_result.setText("Wait for result...");
                holder.tv_result.setTextColor(ContextCompat.getColor(holder.itemView.getContext(),R.color.orange_yellow));
            }
        }

    }

    // Return the size arraylist
    @Override
    public int getItemCount() {
        return result.size();
    }

    // class to hold a reference to each item of RecyclerView
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvnumber,tvamount,tvdate,tvsession,tvdigit,tvtxid,tv_transaction_time;
        TextView tv_result;
        /**
         * Each view is looked up once per inflated row, so binding does not search the view tree
         * on every scroll.
         */
        public MyViewHolder(View itemView) {
            super(itemView);

            tvnumber = itemView.findViewById(R.id.tvnumber);
            tvamount = itemView.findViewById(R.id.tvamount);
            tvdate = itemView.findViewById(R.id.tvdate);
            tvsession = itemView.findViewById(R.id.tvsession);
            tvdigit = itemView.findViewById(R.id.tvdigit);
            tvtxid = itemView.findViewById(R.id.tvtxid);
            tv_transaction_time = itemView.findViewById(R.id.tv_transaction_time);

            tv_result = itemView.findViewById(R.id.tv_result);


        }
    }
}
