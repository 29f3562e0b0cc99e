/* Stand-in for Cobblemon's com.cobblemon.mod.common.battles.dispatch.WaitDispatch: a pause in the battle's dispatch queue that is over at its ready time. */
package com.cobblemon.mod.common.battles.dispatch;

public class WaitDispatch {
    private final long readyTime;

    public WaitDispatch(float delaySeconds) {
        this.readyTime = System.currentTimeMillis() + (int) (delaySeconds * 1000);
    }

    public long getReadyTime() {
        return readyTime;
    }
}
