// Stand-in for Chris Banes' Android-PullToRefresh (com.github.chrisbanes.pulltorefresh:library is an
// apklib, not served as a usable jar on Maven Central). The text shown by the refresh header.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
    /**
     * Shows the label (for example "last updated" time) under the header's status text; null
     * hides it.
     */
    void setLastUpdatedLabel(CharSequence label);
}
