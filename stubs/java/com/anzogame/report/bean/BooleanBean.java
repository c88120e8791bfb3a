// Stand-in for the framework's yes/no answer bean.
package com.anzogame.report.bean;

import com.anzogame.bean.BaseBean;

public class BooleanBean extends BaseBean {
    private boolean data;

    public boolean getData() {
        return data;
    }
}
