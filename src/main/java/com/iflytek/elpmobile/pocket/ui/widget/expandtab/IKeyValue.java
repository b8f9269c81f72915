package com.iflytek.elpmobile.pocket.ui.widget.expandtab;

/**
 * An entry of an expandable tab: the key it stands for and the text it shows.
 */
public interface IKeyValue {

    String getTabItemKey();

    String getTabItemValue();
}
