// Stand-in for the date wheel library's wheel group: only its change callback is used.
package com.bigkoo.pickerview.view;

public class WheelTime {

    public interface TimeUpdateListener {
        void timeUpdate();
    }
}
