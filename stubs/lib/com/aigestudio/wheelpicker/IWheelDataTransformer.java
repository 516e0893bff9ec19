// Stand-in for the forked WheelPicker's IWheelDataTransformer (turns a wheel item into the text shown).
package com.aigestudio.wheelpicker;

public interface IWheelDataTransformer<T> {
    String transform(T item);
}
