// Stand-in for the PickerView wheel's IPickerViewData (com.contrarywind.interfaces). No real library
// code: an option item that implements it is shown by its getPickerViewText(), others by toString().
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
