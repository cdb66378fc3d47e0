/*
 * On its own thread, calls EngineBinder.getOrCreateInstance with null and then closeAgentIfActive.
 * The stored activity is never read.
 */
package com.raltetix.rs.activity.edit;


import com.raltetix.rs.connection.EngineBinder;

final class ServiceStopThread extends Thread
{
    final ChattingActivity activity;
    
    ServiceStopThread(final ChattingActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        EngineBinder.getOrCreateInstance(null);
        EngineBinder.closeAgentIfActive();
    }
}
