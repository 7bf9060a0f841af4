// Stand-in for TopOn's banner listener (ATBannerListener), with the events the banner manager
// handles.
package com.anythink.banner.api;

import com.anythink.core.api.ATAdInfo;

public interface ATBannerListener {
    void onBannerShow(ATAdInfo atAdInfo);

    void onBannerClicked(ATAdInfo atAdInfo);
}
