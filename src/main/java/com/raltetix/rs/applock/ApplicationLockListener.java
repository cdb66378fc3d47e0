package com.raltetix.rs.applock;

/**
 * Lock state callbacks. ApplicationLock holds each registered listener once.
 */
public interface ApplicationLockListener {
   void onLock();

   void onUnlock();
}
