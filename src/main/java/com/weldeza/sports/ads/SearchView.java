package com.weldeza.sports.ads;

/**
 * 搜索卡片的View接口。
 *
 */
public interface SearchView extends CardView {

    /**
     * Set data.
     *
     * @param data the data
     */
    void setData(SearchDescInfo data);
}
