package com.raltetix.rs.activity.view;

/**
 * The buttons of the application lock view.
 */
public interface ApplicationLockListener {
    void onOk(ApplicationLockView view);

    void onCancel(ApplicationLockView view);
}
