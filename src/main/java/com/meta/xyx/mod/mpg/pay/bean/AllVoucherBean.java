/*
 * Response wrapper for a voucher listing: BaseBean carries the shared fields, and data holds an
 * Item whose three lists sort Voucher entries into received, available and locked groups.
 */
package com.meta.xyx.mod.mpg.pay.bean;

import com.meta.xyx.bean.BaseBean;

import java.util.List;

public class AllVoucherBean extends BaseBean {

    private Item data;

    public Item getData() {
        return data;
    }

    public void setData(Item data) {
        this.data = data;
    }

    /**
     * Each list starts as null and stays null until its setter is called, so readers must handle a
     * null list as well as an empty one.
     */
    public static class Item {

        private List<Voucher> received;
        private List<Voucher> available;
        private List<Voucher> locked;

        public List<Voucher> getReceived() {
            return received;
        }

        public void setReceived(List<Voucher> received) {
            this.received = received;
        }

        public List<Voucher> getAvailable() {
            return available;
        }

        public void setAvailable(List<Voucher> available) {
            this.available = available;
        }

        public List<Voucher> getLocked() {
            return locked;
        }

        public void setLocked(List<Voucher> locked) {
            this.locked = locked;
        }
    }


}
