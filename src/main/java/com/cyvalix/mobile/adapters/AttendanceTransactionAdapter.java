/*
 * Shows a day's attendance transactions as rows, each with a time and a type, taken from a fixed
 * list. The inflater is created once from the constructor's context and reused by
 * onCreateViewHolder. onBindViewHolder formats every transaction time with one SimpleDateFormat
 * shared by all rows.
 */
package com.cyvalix.mobile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.modelClasses.AttendanceTransaction;

import java.text.SimpleDateFormat;
import java.util.List;

public class AttendanceTransactionAdapter extends RecyclerView.Adapter<AttendanceTransactionAdapter.TransactionViewHolder> {

    private Context context;
    LayoutInflater inflater;

    private List<AttendanceTransaction> transactions;

    /**
     * A 24-hour pattern, created once and used for every bind.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:");

    public AttendanceTransactionAdapter(Context context, List<AttendanceTransaction> transactions) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // The list is stored, not copied, so changes the caller makes to it appear only after the
        // adapter is notified.
        this.transactions = transactions;
    }

    @Override
    public void onBindViewHolder(@NonNull TransactionViewHolder holder, int position) {

        AttendanceTransaction transaction = transactions.get(position);
        holder.timeText.setText(timeFormat.format(transaction.getTransactionTime()));
        holder.typeText.setText(transaction.getTransactionType());
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    @NonNull
    @Override
    public TransactionViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.calendar_transaction_item, viewGroup, false);
        return new TransactionViewHolder(view);
    }

    class TransactionViewHolder extends RecyclerView.ViewHolder{

        TextView timeText, typeText;

        public TransactionViewHolder(@NonNull View itemView) {
            super(itemView);

            timeText = itemView.findViewById(R.id.transaction_time);
            typeText = itemView.findViewById(R.id.transaction_type);
        }
    }
}
