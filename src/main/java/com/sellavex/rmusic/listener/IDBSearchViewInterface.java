/*
 * Callbacks for search suggestions, submitted queries, and opening or closing the search view.
 */
package com.sellavex.rmusic.listener;

public interface IDBSearchViewInterface {
    void onStartSuggestion(String suggestion);
    void onProcessSearchData(String query);
    void onClickSearchView();
    void onCloseSearchView();
}
