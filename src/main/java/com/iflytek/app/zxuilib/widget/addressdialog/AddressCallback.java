/*
 * Callback contract for an address picker: the chosen province, city and district, data loaded,
 * dismissal and selection changes.
 */
package com.iflytek.app.zxuilib.widget.addressdialog;

public interface AddressCallback {
    public void onAreasSelected(AreaInfo proveince, AreaInfo city, AreaInfo district);
    
    public void onDataLoaded(AddressSelector code);
    
    public void onDismiss();
    
    public void onSelectionChanged(String id, AddressSelector code);
}
