/*
 * Wraps the red packet timing reply: BaseBean's fields sit beside a data object, and
 * getNextRedpacket unwraps that data and passes its next_redpack_time holder to the caller.
 */
package com.meta.xyx.mod.floatball.bean;

import com.meta.xyx.bean.BaseBean;

public class NextRedPacket extends BaseBean {
    private NextRedPacketBean data;

    public NextRedPacketBean getData() {
        return data;
    }

    public void setData(NextRedPacketBean data) {
        this.data = data;
    }

    public class NextRedPacketBean {
        private int next_redpack_time;

        public int getNext_redpack_time() {
            return next_redpack_time;
        }

        public void setNext_redpack_time(int next_redpack_time) {
            this.next_redpack_time = next_redpack_time;
        }
    }
}
