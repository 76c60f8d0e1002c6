// Stand-in for android-wheel (kankan.wheel, not served as a usable jar on Maven Central). Told when
// a WheelView's current item changes.
package kankan.wheel.widget;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
