package com.alnedex.topon.view;

import com.anythink.core.api.ATAdInfo;

/**
 * Events of a reward video, forwarded by AdRewardTopOnManageV2.
 */
public interface AdManageInterface {
    void adShow();

    void adReward(ATAdInfo atAdInfo);

    void adError(String code, String msg);

    void adClose();

    void adClick();
}
