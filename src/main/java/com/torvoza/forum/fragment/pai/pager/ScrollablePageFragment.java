/*
 * Base for pager pages that supply a title and report whether they can scroll vertically.
 */
package com.torvoza.forum.fragment.pai.pager;

import com.torvoza.forum.base.BaseFragment;

import ru.noties.scrollable.CanScrollVerticallyDelegate;

public abstract class ScrollablePageFragment extends BaseFragment implements CanScrollVerticallyDelegate {
    public abstract String getTitle();
}
