/*
 * String keys that fragments share to name values such as an id, name, index, keyword, image path,
 * selected object and data list.
 */
package com.sellavex.rmusic.abtractclass.fragment;

public interface IDBFragmentConstants {
    public String KEY_ID_FRAGMENT = "id_fragment";
    public String KEY_NAME_FRAGMENT = "name_fragment";
    public String KEY_INDEX = "index";
    public String KEY_NAME_KEYWORD = "keyword";
    public String KEY_PATH_IMAGE = "path_image";
    public String KEY_SELECTED_OBJECT = "selected_object";
    public String KEY_LIST_DATA = "list_data";
}
