package com.brivazo.leakcatcher.lib.judger;

import com.brivazo.hotpatch.BreakPreverified;

/**
 * GCtrigger接口
 * 尝试触发gc
 */

interface GCTrigger {
    void runGc();

    /**
     * Shared trigger used by RefJudge before it rechecks references that have not been cleared.
     */
    GCTrigger DEFAULT = new GCTrigger() {
        {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> preverified = BreakPreverified.class;
                } catch (Throwable e) {
                }
            }
        }
        @Override
        public void runGc() {
            // System.gc() does not garbage collect every time. Runtime.gc() is
            // more likely to perform a gc.
            Runtime.getRuntime().gc();
            // Runs finalizers that are pending after the collection, so objects released only by
            // finalization can be reclaimed later.
            System.runFinalization();
        }

        private void enqueueReferences() {
            // Wait for the reference queue daemon to move references to the ReferenceQueues.
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError();
            }
        }
    };
}
