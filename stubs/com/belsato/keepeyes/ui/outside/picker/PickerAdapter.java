// Stand-in for the wheel picker library kept under ui/outside/picker: the values a WheelPicker
// shows, by index.
package com.belsato.keepeyes.ui.outside.picker;

public interface PickerAdapter {
    int minIndex();

    int maxIndex();

    /** The text at an index ("" where there is none). */
    String valueAt(int position);

    int indexOf(String value);

    /** The widest value, for measuring. */
    String maxValue();
}
