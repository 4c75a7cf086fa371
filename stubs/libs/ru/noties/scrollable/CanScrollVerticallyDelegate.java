/* Stand-in for ru.noties scrollable (not served by any registry): asked whether the content below the header can
 * still scroll in a direction (negative: up). */
package ru.noties.scrollable;

public interface CanScrollVerticallyDelegate {
    boolean canScrollVertically(int direction);
}
