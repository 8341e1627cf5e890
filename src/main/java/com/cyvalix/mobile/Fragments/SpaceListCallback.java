/*
 * Applies each page of space results to SpaceListFragment's views and paging state. On a refresh
 * it shows the spinner at start; on the result it shows either the empty message or a fresh
 * ResSpaceAdapter. On load-more it appends to the existing adapter. A null list changes nothing,
 * leaving loading set.
 */
package com.cyvalix.mobile.Fragments;

import android.view.View;

import com.cyvalix.mobile.Constants;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.adapters.ResSpaceAdapter;
import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.ResSpace;

import java.util.List;

class SpaceListCallback implements ResultCallback<List<ResSpace>> {
    final SpaceListFragment owner;
    SpaceListCallback(SpaceListFragment spaceListFragment){
        owner = spaceListFragment;
    }
    @Override
    public void onStart() {
        if(owner.loadMode == Constants.LoadMode.REFRESH) {
            owner.progressBar.setVisibility(View.VISIBLE);
            owner.recyclerView.setVisibility(View.GONE);
            owner.noResultsText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResult(List<ResSpace> spaceList) {
        if (spaceList != null) {
            owner.progressBar.setVisibility(View.GONE);
            if (owner.loadMode == Constants.LoadMode.REFRESH) {
                if (spaceList.size() <= 0) {
                    owner.noResultsText.setVisibility(View.VISIBLE);
                    owner.noResultsText.setText(owner.getContext().getResources().getString(R.string.no_space_found));
                    owner.recyclerView.setVisibility(View.GONE);
                } else {
                    owner.recyclerView.setVisibility(View.VISIBLE);
                    owner.noResultsText.setVisibility(View.GONE);
                    // A new adapter is built on every refresh result, replacing the one
                    // resetPaging dropped.
                    owner.spaceAdapter = new ResSpaceAdapter(spaceList, owner.getActivity(), owner.spaceListener, owner, owner.isFilter, owner.filterId);
                    owner.recyclerView.setAdapter(owner.spaceAdapter);
                    owner.spaceAdapter.setListener(owner.spaceListener);
                }
            } else if (owner.loadMode == Constants.LoadMode.LOADMORE) {
                if(spaceList.size() > 0)
                    owner.spaceAdapter.addAll(spaceList);
            }
            // Clearing loading and advancing pageNumber readies the next request, since loadSpaces
            // asks for pageNumber + 1. For example, after the first page pageNumber is 1, so the
            // next call asks for page 2.
            owner.loading = false;
            owner.pageNumber++;
            // A page shorter than 40 items is the last one
            if(spaceList.size()<40 && spaceList.size()>0){
                owner.endReached = true;
                owner.spaceAdapter.disableLoadMore();
            }
            // A full page of 40 means more may follow. An empty page sets neither flag, so
            // endReached keeps its value.
            if(spaceList.size() == 40)
                owner.endReached = false;
        }

    }
}
