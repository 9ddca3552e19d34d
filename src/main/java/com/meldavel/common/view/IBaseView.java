package com.meldavel.common.view;

/**
 * Base interface for any page.
 */
public interface IBaseView<T> {
    /**
     * Used by presenter to set.
     */
    void setPresenter(T presenter);

    /**
     * isActive should return the value last passed here.
     */
    void setActive(boolean active);

    boolean isActive();
}
