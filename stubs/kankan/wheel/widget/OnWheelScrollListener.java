// Stand-in for android-wheel (kankan.wheel, not served as a usable jar on Maven Central). Told when
// a WheelView starts and stops scrolling (a drag, a tap on another row, or an animated
// setCurrentItem).
package kankan.wheel.widget;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
