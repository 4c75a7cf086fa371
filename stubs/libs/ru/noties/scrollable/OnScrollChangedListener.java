/* Stand-in for ru.noties scrollable (not served by any registry): told when the layout's scroll changes. */
package ru.noties.scrollable;

public interface OnScrollChangedListener {
    void onScrollChanged(int y, int oldY, int maxY);
}
