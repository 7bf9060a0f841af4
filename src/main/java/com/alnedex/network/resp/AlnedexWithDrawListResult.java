package com.alnedex.network.resp;

import java.util.List;

/** Withdraw options: coin is paid from hongbao points, ingot from yuanbao. */
public class AlnedexWithDrawListResult {
    private List<WithDrawBean> coin;
    private List<WithDrawBean> ingot;

    public List<WithDrawBean> getCoin() {
        return coin;
    }

    public List<WithDrawBean> getIngot() {
        return ingot;
    }

    /** mid: "coin" or "ingot"; cid: the option; amount in 0.01 yuan; count: withdrawals left today. */
    public static class WithDrawBean {
        private String mid;
        private int cid;
        private int amount;
        private int count;

        public String getMid() {
            return mid;
        }

        public int getCid() {
            return cid;
        }

        public int getAmount() {
            return amount;
        }

        public int getCount() {
            return count;
        }
    }
}
