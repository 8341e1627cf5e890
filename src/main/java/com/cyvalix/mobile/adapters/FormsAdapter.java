/*
 * Lists Form objects in a RecyclerView, showing each form's display name with the description view
 * hidden. Each bound row tags its item view with its Form, and the holder's click handler reads
 * that tag and passes the form, the adapter position and the clicked view's id to the
 * ItemClickListener.
 */
package com.cyvalix.mobile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.interfaces.ItemClickListener;
import com.cyvalix.mobile.modelClasses.Form;

import java.util.ArrayList;

public class FormsAdapter extends RecyclerView.Adapter<FormsAdapter.FormViewHolder> {
    ArrayList<Form> forms = new ArrayList<>();
    Context context;
    private ItemClickListener listener;


    public FormsAdapter(Context context, ArrayList<Form> forms, ItemClickListener listener) {
        this.context = context;
        // The list is kept by reference, so getItemCount reads its current size on every call.
        this.forms = forms;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return forms.size();
    }

    @Override
    public FormsAdapter.FormViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.form_list_item, parent, false);
        return new FormViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(FormsAdapter.FormViewHolder holder, int position) {
        Form form = forms.get(position);
        holder.nameText.setText(form.getDisplayName());
        // The description view is hidden on every bind, so it never shows.
        holder.descriptionText.setVisibility(View.GONE);
        // The tag is reset on each bind, so a recycled holder reports the form it currently shows.
        holder.itemView.setTag(form);
    }

    class FormViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView nameText, descriptionText;


        public FormViewHolder(View itemView, ItemClickListener listener) {
            super(itemView);
            FormsAdapter.this.listener = listener;
            nameText = (TextView)itemView.findViewById(R.id.form_name);
            descriptionText = (TextView)itemView.findViewById(R.id.form_description);
            itemView.setOnClickListener(this);


        }

        @Override
        public void onClick(final View v) {
            Form form = (Form) itemView.getTag();
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while a layout update is
            // pending.
            listener.onItemClick(form, getAdapterPosition(), v.getId());
        }

    }
}
