/*
 * Shows the asset categories from a Cursor loader in a RecyclerView. onCreateView reads the stored
 * category id from AppDelegate, wires the views and starts loader 0 through restartLoader.
 * onCreateLoader takes its loader from DbHelper. onLoadFinished builds the adapter once, handing
 * it the selected id and itemListener, and on later loads swaps the new cursor into that adapter.
 */
package com.cyvalix.mobile.Fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.adapters.AssetCategoryAdapter;
import com.cyvalix.mobile.interfaces.ItemClickListener;
import com.cyvalix.mobile.util.AppDelegate;
import com.cyvalix.mobile.util.DbHelper;

public class AssetCategoryFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    ProgressBar progressBar;
    TextView emptyText;
    LoaderManager loaderManager;
    AssetCategoryAdapter adapter;
    ItemClickListener itemListener;
    /**
     * Holds -1 when AppDelegate has no value under "assetcategoryid"; otherwise it holds the
     * stored id. The adapter receives it when it is built.
     */
    long selectedCategoryId= -1;
    AppDelegate appDelegate = AppDelegate.instance;

    /**
     * restartLoader throws away any earlier load with id 0 and creates a fresh loader through
     * onCreateLoader, so calling this re-reads the categories from the database.
     */
    public void restartLoader() {
        loaderManager.restartLoader(0, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The loader id and args are ignored; every load uses the same DbHelper query.
        return DbHelper.INSTANCE.getAssetCategoryList();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_frag_1, container, false);
        // The stored value is converted through its string form, so a stored 12 or "12" both give
        // 12L. A value that is not numeric throws NumberFormatException here.
        selectedCategoryId = appDelegate.getValue("assetcategoryid") != null ? Long.valueOf(String.valueOf(appDelegate.getValue("assetcategoryid"))):-1;
        recyclerView = view.findViewById(R.id.recyclerview);
        progressBar = view.findViewById(R.id.progressbar);
        emptyText = view.findViewById(R.id.textview);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // A loader from getLoaderManager is scoped to this fragment's lifecycle.
        loaderManager = getLoaderManager();
        restartLoader();
        itemListener = new NoOpEventCallback(this);
        return view;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Logs the row count, or "null" when no cursor was delivered.
        Log.e("assetcatCount", "" + (data != null ? data.getCount() : null));
        // The adapter is built from the first non-null cursor. Later loads swap their cursor into
        // that adapter; the loader closes the old one.
        if (data != null) {
            if (adapter == null) {
                adapter = new AssetCategoryAdapter(getActivity(), data, this, selectedCategoryId);
                recyclerView.setAdapter(adapter);
                adapter.setItemListener(itemListener);
            } else {
                adapter.swapCursor(data);
            }
        }
    }

    /**
     * Nothing is released here, so the adapter keeps its current cursor reference.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }
}
