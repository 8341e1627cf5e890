/*
 * Builds a card holding a RecyclerView of items whose row model class is chosen from the type
 * string, plus a footer area that serves as a show-more, close or go-to control. The constructor
 * wires the adapter and listeners once, and closable and type decide the footer and the list
 * padding. setShowMore later revisits the footer for the priority card. Presenters feed rows
 * through showLimitedItems, which caps the count before replacing the adapter's items, and taps go
 * to every CardListener with the card's type.
 */
package com.cyvalix.mobile.activities.cards;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.BaseListenableView;
import com.cyvalix.mobile.activities.adapters2.ItemAdapter;
import com.cyvalix.mobile.activities.detail.model.KeyValueItem;
import com.cyvalix.mobile.interfaces.ItemClickListener;
import com.cyvalix.mobile.modelClasses.Approver;
import com.cyvalix.mobile.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ListCard<T> extends BaseListenableView<CardView2.CardListener> implements CardView2<T> {
    ProgressBar progressBar;
    TextView showMoreButton;
    ImageView closeButton;
    View showMoreLayout;
    //shown only for the priority card
    TextView goToWoButton;
    /**
     * Card kind string; it selects the row model class, the list padding and how the footer
     * behaves.
     */
    String type;
    RecyclerView recyclerView;
    ItemAdapter<T> adapter;

    ItemClickListener<T> dataSource;
    List<T> items;
    View dialogHeader;
    TextView idText;
    TextView subjectText;
    TextView statusText;
    View headerLayout;
    TextView column1;
    TextView column2;
    /**
     * When true, the footer shows only the close button from construction onwards.
     */
    boolean closable=false;
    public ListCard(LayoutInflater inflater, ViewGroup container, Activity context, String type, ItemClickListener<T> dataSource, boolean closable) {
        view = inflater.inflate(R.layout.common_list_card_layout, container, false);
        progressBar = findView(R.id.progressBar);
        showMoreLayout = findView(R.id.showMoreLayout);
        goToWoButton = findView(R.id.goToWO);
        recyclerView = findView(R.id.recyclerview);
        this.type = type;
        this.dataSource = dataSource;
        this.closable=closable;
        items = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        Class itemModelClass = getItemClass(type);
        adapter = new ItemAdapter<>(items, getContext(), itemModelClass, dataSource, type);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        showMoreButton = findView(R.id.showMoreBtn);
        // The whole footer layout takes the show-more tap, not only the text view inside it.
        showMoreLayout.setOnClickListener(new ShowMoreClickListener(this, type));
        closeButton=findView(R.id.closeBtn);
        // A closable card keeps the footer visible and puts the close button in place of the
        // show-more text.
        if(closable){
            showMoreLayout.setVisibility(View.VISIBLE);
            showMoreButton.setVisibility(View.GONE);
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(view -> {
                for (CardListener cardListener : getListeners()) {
                    cardListener.onClose(type);
                }
            });
        }
        else if(type.equals("ModuleCard")){
            // A module card gets a larger bottom padding with clipToPadding off, so the last rows
            // can scroll into the padding area instead of being cut off at it.
            recyclerView.setPadding(0,AppUtils.INSTANCE.convertPixelsToDp(5,getContext()),0,AppUtils.INSTANCE.convertPixelsToDp(100,getContext()));
            recyclerView.setClipToPadding(false);
        }
        else{
            // Every other card gets only the small top padding.
            recyclerView.setPadding(0,AppUtils.INSTANCE.convertPixelsToDp(5,getContext()),0,0);
        }

        headerLayout = findView(R.id.header);
        column1 = headerLayout.findViewById(R.id.col1);
        column2 = headerLayout.findViewById(R.id.col2);

        dialogHeader=findView(R.id.dialogHeader);
        idText=findView(R.id.id);
        subjectText=findView(R.id.subject);
        statusText=findView(R.id.status);
    }

    /**
     * Maps ApproversList to Approver and every other type, including unknown ones, to
     * KeyValueItem.
     */
    private Class getItemClass (String type){
        switch (type) {
            case "ApproversList":
                return Approver.class;
            case "PriorityCard":
            case "ModuleCard":
                return KeyValueItem.class;
        }
        return KeyValueItem.class;
    }
    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void setShowMore(boolean showMore) {
        // Hiding the footer also calls hideLastDivider with false on the adapter, while showing it
        // leaves the adapter untouched.
        if(showMore){
            showMoreLayout.setVisibility(View.VISIBLE);
        }
        else{
            showMoreLayout.setVisibility(View.GONE);
            adapter.hideLastDivider(false);
        }

        //priority card
        if(type.equals("PriorityCard")){
            showMoreLayout.setVisibility(View.VISIBLE);
            showMoreButton.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
            goToWoButton.setVisibility(View.VISIBLE);
            // The listener is set again on each call and replaces the earlier one rather than
            // adding another.
            goToWoButton.setOnClickListener(view -> {
                for (CardListener cardListener : getListeners()) {
                    cardListener.onGoToWo();
                }
            });
        }
        else{
            goToWoButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void setShowMoreText(String text) {
        showMoreButton.setText(text);
    }

    @Override
    public void setHeader(String col1, String col2){
        headerLayout.setVisibility(View.VISIBLE);
        column1.setText(col1);
        column2.setText(col2);
    }

    @Override
    public void showLimitedItems(List<T> filteredItems, int limit) {
        // A new list is built on each call, so the caller's list is never handed to the adapter.
        List<T> FilteredItems=new ArrayList<>();
        // At most limit items are shown. For example, 8 items with a limit of 3 shows the first 3,
        // and a limit of 0 shows none.
        for(int i=0;i< limit && i < filteredItems.size();i++){
            FilteredItems.add(filteredItems.get(i));
        }
        adapter.setItems(FilteredItems);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void showDetails(long woId, String subject, String status) {
        dialogHeader.setVisibility(View.VISIBLE);
        // The id is shown with a leading hash, so 42 becomes "#42".
        idText.setText("#"+woId);
        subjectText.setText(subject);
        // An empty status hides the status view, and a later non-empty status sets the text but
        // does not make the view visible again.
        if(!AppUtils.INSTANCE.isEmptyString(status)){
            statusText.setText(status);
        }
        else{
            statusText.setVisibility(View.GONE);
        }
    }
}
