/*
 * Contract between a list screen and its presenter: the presenter pushes items, titles, filters
 * and footer state, and listeners receive scroll positions, row clicks and refresh requests.
 */
package com.cyvalix.mobile.activities.lists;

import com.cyvalix.mobile.common.BaseView;

import java.util.List;

public interface ListContract<T> extends BaseView<ListContract.ListListener> {

    void showLoading();
    void showContent();
    void showItems(List<T> items);
    void appendItems(List<T> items);
    void setTitle(String title);
    void applyFilter(String q);
    void showLoadMore();
    void hideLoadMore();
    interface ListListener<T>{
        void onListScrolled(int visibleCount, int totalCount, int firstVisibleItem);
        void onItemClick(T object,int position,int viewType);
        void onRefresh();
    }
}
